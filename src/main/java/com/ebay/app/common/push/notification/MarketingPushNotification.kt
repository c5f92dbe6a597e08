/*
 * Shows a marketing push notification, reading the title, body and deep link from bundle keys that
 * subclasses can change by overriding the open getters. onMessageReceived fills defaults for
 * missing values and hands off to showNotification. showNotification chooses the tap target,
 * builds the notification over a HomeActivity back stack, posts it under the fixed PUSH_ID and
 * reports receipt to PushNotificationTracker. In debug mode the watchlist FOMO channel is both
 * tracked and used as the notification channel, and the priority drops to minimum.
 */
package com.ebay.app.common.push.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.ebay.app.common.activities.NotificationMediatorActivity
import com.ebay.app.common.activities.UniversalDeepLinkActivity
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.push.NotificationFactory
import com.ebay.app.common.push.PushNotificationPreferences
import com.ebay.app.common.push.PushNotificationTracker
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.notification.channel.ChannelIdProvider
import com.ebay.app.notification.channel.NotificationChannelCreator
import com.drarotor.android.beta.R

open class MarketingPushNotification(
    private val notificationFactory: NotificationFactory = NotificationFactory(),
    private val fcmSettings: PushNotificationPreferences = PushNotificationPreferences(),
    private val context: DefaultAppInstance = DefaultAppInstance.getInstance()
) : BasePushNotification() {

    companion object {
        /**
         * Serves both as the notification id and as the PendingIntent request code, so a newer
         * marketing notification replaces the shown one.
         */
        private const val PUSH_ID = 5738569
    }

    /**
     * These are the default bundle keys, read only through the open getters so that subclasses can
     * override them.
     */
    private val bodyKey: String = "gcm.notification.body"
    private val titleKey: String = "title"
    private val deepLinkKey: String = "AppLink"
    /**
     * When the bundle has no link and no override supplies a URL, this empty value sends the tap
     * to HomeActivity through the mediator.
     */
    private val defaultUrl :String = ""

    /**
     * Gives subclasses access to the injected preferences.
     */
    protected fun getFcmSettings(): PushNotificationPreferences {
        return fcmSettings
    }

    private fun getWatchlistFomoChannelId(): String {
        return ChannelIdProvider.getWatchListFomoNotificationsChannelId()
    }

    open fun getDefaultUrl(): String {
        return defaultUrl
    }

    override fun getChannelId(): String {
        return ChannelIdProvider().getDefaultPushChannelId()
    }

    open fun getDeepLinkKey(): String {
        return deepLinkKey
    }

    open fun getTitleKey(): String {
        return titleKey
    }

    open fun getBodyKey(): String {
        return bodyKey
    }

    open fun onMessageReceived(msg: Bundle?) {
        // Skipped when marketing is disabled or msg is null. Unlike the Adobe path, a missing link
        // does not prevent the notification.
        if (fcmSettings.isMarketingEnabled && msg != null) {
            // A missing title falls back to the PushNotificationTitle format, filled with
            // app_name.
            val title =
                msg.getString(getTitleKey())
                    ?: String.format(
                        context.getString(R.string.PushNotificationTitle),
                        context.getString(R.string.app_name)
                    )
            val body = msg.getString(getBodyKey()) ?: ""
            val adbUrl = msg.getString(getDeepLinkKey()) ?: getDefaultUrl()

            showNotification(title, body, adbUrl)
        }
    }

    private fun showNotification(title: String, body: String, deepLink: String) {
        if (isChannelEnabled(context)) {
            trackNotificationType(getChannelId())
        }

        if (AppSettings.getInstance().isDebugEnabled()) {
            trackNotificationType(getWatchlistFomoChannelId())
        }

        // A non-empty link opens UniversalDeepLinkActivity with the link as its data. An empty
        // link routes through NotificationMediatorActivity to HomeActivity.
        val intent = if (deepLink.isNotEmpty()) {
            val uri = Uri.parse(deepLink)
            uri?.let { Intent(context, UniversalDeepLinkActivity::class.java).setData(it) } ?: Intent()
        } else {
            NotificationMediatorActivity.createIntent(context, HomeActivity::class.java)
        }

        val builder = notificationFactory.createBuilder(context)

        val stackBuilder = TaskStackBuilder.create(context).apply {
            addParentStack(HomeActivity::class.java)
            addNextIntent(intent)
            // Tags the last intent, the one the user lands on, with push type "Marketing".
            editIntentAt(intentCount - 1)?.putExtra("PushTypeForTracking", "Marketing")
        }

        val resultPendingIntent =
            stackBuilder.getPendingIntent(PUSH_ID, PendingIntent.FLAG_UPDATE_CURRENT)
        val bigText = notificationFactory.createBigTextStyle().bigText(body)
        // Repeated setPriority and setCategory calls override earlier ones, so the category ends
        // as MESSAGE and the priority is set below.
        builder
            .setStyle(bigText)
            .setSmallIcon(DefaultAppConfig.getInstance().getNotificationSmallIcon())
            .setAutoCancel(true)
            .setSound(ViewUtils.getSoundUri(DefaultAppConfig.getInstance().getNotificationSoundResId()))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_PROMO)
            .setOnlyAlertOnce(true)
            .setContentTitle(title)
            .setContentText(body)
            .setColor(ContextCompat.getColor(context, R.color.notification_accent))
            .setContentIntent(resultPendingIntent)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)

        // On O and above, channels are created before the builder's channel id is chosen, and
        // debug mode uses the watchlist FOMO channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelCreator().createChannels()
            if (AppSettings.getInstance().isDebugEnabled()) {
                builder.setChannelId(getWatchlistFomoChannelId())
            } else {
                builder.setChannelId(getChannelId())
            }
        }

        // This final call decides the priority: minimum in debug mode, high otherwise.
        if (AppSettings.getInstance().isDebugEnabled()) {
            builder.setPriority(Notification.PRIORITY_MIN)
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH)
        }

        val mNotifyMgr = notificationFactory.getNotificationManager(context)
        mNotifyMgr.notify(PUSH_ID, builder.build())
        // Reports receipt against the default channel, and the tracker sends only if that channel
        // is enabled.
        PushNotificationTracker.trackMarketingReceived(context, this.getChannelId())
    }
}
