/*
 * Shows a notification for a push bundle that carries a URL; tapping it opens that URL on top of a
 * HomeActivity back stack. onMessageReceived checks the push preference and the URL first, and
 * only then does showNotification build the notification and post it under the fixed PUSH_ID.
 * Because the id is fixed, a newer notification replaces an earlier one. The channel type is
 * recorded before building, and receipt is reported to PushNotificationTracker after posting.
 * Debug mode lowers the priority to minimum and selects the high-priority channel, which resolves
 * to the default channel.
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

class AdobePushNotification(
    private val notificationFactory: NotificationFactory = NotificationFactory(),
    private val fcmSettings: PushNotificationPreferences = PushNotificationPreferences(),
    private val context: DefaultAppInstance = DefaultAppInstance.getInstance()
) : BasePushNotification() {

    companion object {
        /**
         * Serves both as the notification id and as the PendingIntent request code.
         */
        private const val PUSH_ID = 9030199
    }

    override fun getChannelId(): String {
        return ChannelIdProvider().getDefaultPushChannelId()
    }

    /**
     * Returns the same id as getChannelId, so the debug and normal branches pick the same channel.
     */
    private fun getHighPriorityChannelId(): String {
        return getChannelId()
    }

    /**
     * Nothing is shown when push is disallowed, msg is null, or "adbURL" is absent. A missing
     * title or body becomes an empty string.
     */
    fun onMessageReceived(msg: Bundle?) {
        if (fcmSettings.canSendPush()) {
            val adbUrl = msg?.getString("adbURL")
            val title = msg?.getString("_msg") ?: ""
            val body = msg?.getString("sub") ?: ""

            adbUrl?.let { url -> showNotification(title, body, url) }
        }
    }

    private fun showNotification(title: String, body: String, adbUrl: String) {
        if (isChannelEnabled(context)) {
            trackNotificationType(getChannelId())
        }

        // In debug mode the type is tracked again, with the same id as above.
        if (AppSettings.getInstance().isDebugEnabled()) {
            trackNotificationType(getHighPriorityChannelId())
        }
        val uri = Uri.parse(adbUrl)
        val resultIntent = Intent(Intent.ACTION_VIEW, uri)

        val builder = notificationFactory.createBuilder(context)

        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(context).apply {
            addParentStack(HomeActivity::class.java)
            addNextIntent(resultIntent)
            // The extra lands on the last intent in the stack, the URL view intent, and tags the
            // push type as "Adobe".
            editIntentAt(intentCount - 1)?.putExtra("PushTypeForTracking", "Adobe")
        }

        val resultPendingIntent =
            stackBuilder.getPendingIntent(PUSH_ID, PendingIntent.FLAG_UPDATE_CURRENT)
        val bigText = notificationFactory.createBigTextStyle().bigText(body)

        // setPriority and setCategory are called more than once; later calls override earlier
        // ones, so the category ends as MESSAGE and the priority is decided further down.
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
            .setColor(context.resources.getColor(R.color.notification_accent))
            .setContentIntent(resultPendingIntent)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)


        // On O and above, channels are created before the channel id is set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelCreator().createChannels()
            if (AppSettings.getInstance().isDebugEnabled()) {
                builder.setChannelId(getHighPriorityChannelId())
            } else {
                builder.setChannelId(getChannelId())
            }
        }

        if (AppSettings.getInstance().isDebugEnabled()) {
            builder.setPriority(Notification.PRIORITY_MIN)
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH)
        }

        val mNotifyMgr = notificationFactory.getNotificationManager(context)
        mNotifyMgr.notify(PUSH_ID, builder.build())
        // The tracker itself checks whether the channel is enabled before sending.
        PushNotificationTracker.trackAdobeReceived(context, this.getChannelId())
    }
}
