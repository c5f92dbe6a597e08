/*
 * Turns a favorites push bundle into a system notification that opens one ad's details screen.
 * handlePush checks the user preference and reads the ad id from the bundle. It derives the
 * notification id from that ad id and builds a back-stack PendingIntent whose last intent goes
 * through NotificationMediatorActivity with the ad and tracking extras. It then hands off to
 * showNotification, which posts the notification on the favorites fomo channel and records
 * tracking. The same derived id serves as both the notification id and the PendingIntent request
 * code, so a later push for the same ad replaces the earlier one.
 */
package com.ebay.app.fomo.push

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import app.logging.AppLog
import com.ebay.app.common.activities.NotificationMediatorActivity
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.NotificationFactory
import com.ebay.app.common.push.PushNotificationPreferences
import com.ebay.app.common.push.PushNotificationTracker
import com.ebay.app.common.push.notification.BasePushNotification
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.notification.channel.ChannelIdProvider
import com.ebay.app.favorites.activities.FavoritesSingleAdDetailsActivity
import com.drarotor.android.beta.R

/**
 * Both collaborators have default instances, so callers may construct the handler with no
 * arguments or pass their own factory and preferences.
 */
class FavoritesFomoPushHandler(
    private val notificationFactory: NotificationFactory = NotificationFactory(),
    private val fcmSettings: PushNotificationPreferences = PushNotificationPreferences()
) : BasePushNotification() {
    public override fun getChannelId(): String {
        return ChannelIdProvider.FAVORITES_FOMO.getChannelId()
    }

    fun handlePush(pushMessage: Bundle?) {
        // The preference is checked before the bundle is touched, so a disabled setting skips even
        // the null-bundle log.
        if (!fcmSettings.isFavoritesFomoEnabled) {
            AppLog.debug(TAG, "handlePush called, but favorites fomo push is not enabled")
            return
        }

        if (pushMessage != null) {
            val adId = pushMessage.getString("AdId")

            // isEmpty treats both a missing key (null) and an empty string as absent.
            if (TextUtils.isEmpty(adId)) {
                AppLog.error(TAG, "Could not get ad id from favorites fomo notification, aborting")
                return
            }

            // Example: AdId "12345" gives 30000000 + 12345 = 30012345. A non-numeric id makes
            // parseInt throw NumberFormatException, which this method does not catch.
            val notificationId = FOMO_NOTIFICATION_ID_PREFIX + Integer.parseInt(adId)

            // Define the args obj to pass to the ad details
            val args = Bundle()
            args.putParcelable("ad", Ad(adId))

            // Define the intent
            val intent =
                NotificationMediatorActivity.createIntent(
                    DefaultAppInstance.getInstance(),
                    FavoritesSingleAdDetailsActivity::class.java
                )

            // addParentStack inserts the parent activities declared for
            // FavoritesSingleAdDetailsActivity, so Back from the opened screen walks through them;
            // the mediator intent is then added on top.
            val taskStackBuilder = TaskStackBuilder.create(DefaultAppInstance.getInstance())
            taskStackBuilder.addParentStack(FavoritesSingleAdDetailsActivity::class.java)
            taskStackBuilder.addNextIntent(intent)

            // Take the last intent of the stack
            val targetIntent = taskStackBuilder.editIntentAt(taskStackBuilder.intentCount - 1)!!
            targetIntent.setAction(Intent.ACTION_VIEW)
            targetIntent.putExtra("args", args)
            targetIntent.putExtra(
                "PushTypeForTracking",
                "WatchlistFOMO"
            )
            targetIntent.putExtra(
                "NotificationIdValue",
                fcmSettings.getNotificationId(Notification.Type.WATCHLIST_FOMO)
            )

            // FLAG_UPDATE_CURRENT with the per-ad request code reuses one PendingIntent per ad and
            // replaces its extras, while different ads get separate PendingIntents.
            val pendingIntent =
                taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT)

            // If title is null set a default one
            var title: String? = pushMessage.getString("title")
            // The fallback fills the PushNotificationTitle format string with the app name.
            if (title == null) {
                title = String.format(
                    DefaultAppInstance.getInstance().getString(R.string.PushNotificationTitle),
                    DefaultAppInstance.getInstance().getString(R.string.app_name)
                )
            }

            // The alert may be null, in which case the notification has a title but no body text.
            showNotification(title, pushMessage.getString("alert"), pendingIntent, notificationId)
        } else {
            AppLog.error(TAG, "handlePush called, but pushMessage bundle was null")
        }
    }

    private fun showNotification(
        title: String, alert: String?, pendingIntent: PendingIntent?,
        notificationId: Int
    ) {
        val context = DefaultAppInstance.getInstance()

        // The notification type is tracked only while the channel is enabled, whereas the received
        // event at the end is tracked on every call.
        if (isChannelEnabled(context)) {
            trackNotificationType(getChannelId())
        }

        val builder: NotificationCompat.Builder =
            notificationFactory.createBuilder(context)
        builder
            .setSmallIcon(DefaultAppConfig.getInstance().notificationSmallIconResId)
            .setContentTitle(title)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS or NotificationCompat.DEFAULT_VIBRATE)
            .setSound(ViewUtils.getSoundUri(DefaultAppConfig.getInstance().notificationSoundResId))
            .setContentText(alert)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_PROMO)
            .setOnlyAlertOnce(true)
            .setColor(ContextCompat.getColor(context, R.color.notification_accent))
            .setStyle(NotificationCompat.BigTextStyle().bigText(alert))
            .setContentIntent(pendingIntent)

        // Debug-enabled settings post at minimum priority; otherwise the notification is high
        // priority.
        if (AppSettings.getInstance().isDebugEnabled()) {
            builder.setPriority(NotificationCompat.PRIORITY_MIN)
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        }

        // Channels exist only from API 26 (O), so the channel id is set just there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(getChannelId())
        }

        // notify with an id already shown replaces that notification instead of adding a second
        // one.
        notificationFactory.getNotificationManager(context)
            .notify(notificationId, builder.build())

        PushNotificationTracker.trackNotificationReceived(context, getChannelId())
    }

    companion object {
        private val TAG = AppLog.tagFor(FavoritesFomoPushHandler::class.java)
        /**
         * Added to the numeric ad id to form the notification id and the PendingIntent request
         * code.
         */
        private const val FOMO_NOTIFICATION_ID_PREFIX = 30000000
    }
}
