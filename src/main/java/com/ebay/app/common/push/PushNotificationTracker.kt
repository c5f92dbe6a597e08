/*
 * Sends analytics events about notifications: whether notifications and their channels are
 * enabled, which kinds of notification arrive, and which pushes are opened. Every track*Received
 * method follows the same pattern on the one shared eventTracker. It skips when the channel is
 * disabled, resets the tracker, builds the label "NotificationType=" plus a type, and sends
 * "NotificationReceived". trackPushReceived handles opens instead. It maps the push type to utm
 * values, stores a deep link for known types, then sends an open event from a fresh builder.
 */
package com.ebay.app.common.push

import android.content.Context
import android.net.Uri
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.analytics.DeepLinkHolder
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.notification.channel.ChannelIdProvider
import com.ebay.app.notification.channel.NotificationChannelSupport
import com.drarotor.android.beta.R

object PushNotificationTracker {

    /**
     * Serves as the context for channel checks and for the string resources read in buildDeepLink.
     */
    private val appInstance = DefaultAppInstance.getInstance()
    private val analyticsTracker: DeepLinkHolder = DeepLinkHolder
    /**
     * A single builder shared by trackNotificationsEnabled and all received-event methods, so each
     * of them resets it before adding its own label.
     */
    private val eventTracker = AnalyticsBuilder()
    private val notificationUtils = NotificationChannelSupport()

    /**
     * Records dimension 76 as "True" or "False" for notifications overall and always sends
     * "AppNotificationsOn", adding a channel label only in some cases.
     */
    fun trackNotificationsEnabled() {
        eventTracker.reset()
        eventTracker.clearExtras()

        val isEnabled = notificationUtils.areNotificationsEnabled()
        eventTracker.withDimension(76, if (isEnabled) "True" else "False")
        val notificationChannels = notificationUtils.channelIds.filter { notificationUtils.isChannelEnabled(appInstance, it) }
        // Worked example: if channels "a" and "b" pass and notifications are on, the label is
        // "NotificationChannel=a, b". If notifications are off or no channel passes, s is null and
        // the event goes out without a label.
        val s = notificationChannels.joinToString().takeIf { isEnabled && it.isNotEmpty() }
        s?.let { eventTracker.withLabel("NotificationChannel=$it") }
        eventTracker.sendEvent("AppNotificationsOn")
    }

    fun trackMarketingReceived(context: Context, channelId: String) {
        // takeIf yields null when the channel is disabled, so the let block and its event are
        // skipped.
        eventTracker
            .takeIf { isChannelEnabled(context, channelId) }
            ?.let {
                it.reset()
                it.withLabel("NotificationType=")
                it.appendLabel("Marketing")
                it.sendEvent("NotificationReceived")
            }
    }

    // Only tracked for channels that map to a known notification type
    fun trackNotificationReceived(context: Context, channelId: String) {
        val notificationType = toNotificationType(channelId)
        eventTracker
            .takeIf { isChannelEnabled(context, channelId) && notificationType != "Unknown" }
            ?.let {
                it.reset()
                it.withLabel("NotificationType=")
                // Recomputes the same value as notificationType, so for the bump-up channel the
                // label becomes "NotificationType=" followed by "BumpUp".
                it.appendLabel(toNotificationType(channelId))
                it.sendEvent("NotificationReceived")
            }
    }

    fun trackDraftAdReceived(context: Context) {
        eventTracker
            .takeIf { isChannelEnabled(context, ChannelIdProvider.getDraftAdChannelId()) }
            ?.let {
                it.reset()
                it.withLabel("NotificationType=")
                it.appendLabel("DraftAd")
                it.sendEvent("NotificationReceived")
            }
    }

    fun trackPostAdInProgressReceived(context: Context) {
        // The three post-ad methods below are all gated on the same post-ad channel and differ
        // only in the appended type.
        eventTracker
            .takeIf { isChannelEnabled(context, ChannelIdProvider.getPostAdChannelId()) }
            ?.let {
                it.reset()
                it.withLabel("NotificationType=")
                it.appendLabel("PostAdInProgress")
                it.sendEvent("NotificationReceived")
            }
    }

    fun trackPostAdErrorReceived(context: Context) {
        eventTracker
            .takeIf { isChannelEnabled(context, ChannelIdProvider.getPostAdChannelId()) }
            ?.let {
                it.reset()
                it.withLabel("NotificationType=")
                it.appendLabel("PostAdError")
                it.sendEvent("NotificationReceived")
            }
    }

    fun trackPostAdCompletionReceived(context: Context) {
        eventTracker
            .takeIf { isChannelEnabled(context, ChannelIdProvider.getPostAdChannelId()) }
            ?.let {
                it.reset()
                it.withLabel("NotificationType=")
                it.appendLabel("PostAdCompletion")
                it.sendEvent("NotificationReceived")
            }
    }

    fun trackAttachmentUploadReceived(context: Context) {
        eventTracker
            .takeIf { isChannelEnabled(context, ChannelIdProvider.getAttachmentUploadChannelId()) }
            ?.let {
                it.reset()
                it.withLabel("NotificationType=")
                it.appendLabel("AttachmentUpload")
                it.sendEvent("NotificationReceived")
            }
    }



    /**
     * Gated on the caller's channel id rather than a fixed provider id.
     */
    fun trackAdobeReceived(context: Context, channelId: String) {
        eventTracker
            .takeIf { isChannelEnabled(context, channelId) }
            ?.let {
                it.reset()
                it.withLabel("NotificationType=")
                it.appendLabel("Adobe")
                it.sendEvent("NotificationReceived")
            }
    }

    /**
     * A null pushType does nothing. Types whose campaign resolves to "Unknown" store no deep link
     * but still reach trackNotificationOpen.
     */
    fun trackPushReceived(pushType: String?) {
        pushType?.let {
            val (utmMedium, utmCampaign) = resolveTrackingPair(it)
            // Worked example: "DraftAd" resolves to ("LocalNotification", "DraftAd") and a link is
            // stored. "Adobe" resolves to campaign "Unknown", so nothing is stored, and no open
            // event follows either.
            if (utmCampaign != "Unknown") {
                val deepLinkUri = buildDeepLink(utmMedium, utmCampaign)
                analyticsTracker.storeDeepLink(it, deepLinkUri)
            }
            trackNotificationOpen(pushType)
        }
    }

    /**
     * Builds an https URL whose host and single path segment come from string resources, with
     * utm_source fixed to "System". For example, it ends in
     * ?utm_source=System&utm_medium=PushNotification&utm_campaign=BumpUp.
     */
    private fun buildDeepLink(utmMedium: String, utmCampaign: String): Uri {
        return Uri.Builder()
            .scheme("https")
            .authority(appInstance.getString(R.string.universal_deeplink_host))
            .appendPath(appInstance.getString(R.string.main_index_path))
            .appendQueryParameter("utm_source", "System")
            .appendQueryParameter("utm_medium", utmMedium)
            .appendQueryParameter("utm_campaign", utmCampaign)
            .build()
    }

    // Maps a push type to its utm medium and utm campaign
    private fun resolveTrackingPair(pushType: String): Pair<String, String> {
        // An unlisted type gets campaign "Unknown", which trackPushReceived uses as its signal to
        // skip storing the link.
        return when (pushType) {
            "NewMessage",
            "Marketing",
            "p2pPayRequest",
            "SavedSearch",
            "WatchlistFOMO",
            "BumpUp" -> Pair("PushNotification", pushType)
            "DraftAd",
            "PostAdCompletion" -> Pair("LocalNotification", pushType)
            else -> Pair("PushNotification", "Unknown")
        }
    }

    private fun trackNotificationOpen(pushType: String?) {
        // Uses its own builder so the shared eventTracker is left untouched. Push types other than
        // the three listed send nothing.
        val eventTracker = AnalyticsBuilder()
        when (pushType) {
            "NewMessage" -> {
                eventTracker.withLabel("NewMessage")
                eventTracker.sendEvent("PushNotificationOpen")
            }
            "Marketing" -> {
                eventTracker.withLabel("Marketing")
                eventTracker.sendEvent("PushNotificationOpen")
            }
            "BumpUp" -> {
                eventTracker.withLabel("BumpUp")
                eventTracker.sendEvent("PushNotificationOpen")
            }
        }
    }

    private fun isChannelEnabled(context: Context, channelId: String) =
        notificationUtils.isChannelEnabled(context, channelId)

    /**
     * Branches are compared in order and the first matching provider id wins. Any other id gives
     * "Unknown", which suppresses trackNotificationReceived.
     */
    private fun toNotificationType(chanelId: String) = when (chanelId){
        ChannelIdProvider.getListingNotificationsChannelId() -> "SavedSearch"
        ChannelIdProvider.getMarketingNotificationsChannelId() -> "NewMessage"
        ChannelIdProvider.getPaymentsNotificationsChannelId() -> "p2pPayRequest"
        ChannelIdProvider.getBumpUpNotificationsChannelId() -> "BumpUp"
        ChannelIdProvider.getWatchListFomoNotificationsChannelId() -> "WatchlistFOMO"
        else -> "Unknown"
    }
}
