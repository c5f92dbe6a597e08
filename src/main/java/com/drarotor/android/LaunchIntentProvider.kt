/*
 * Builds the tap action for a Marketing Cloud notification: it picks the activity class for the
 * message URL, opens that activity with the URL as intent data, and wraps the PendingIntent so the
 * SDK can record the open for analytics.
 */
package com.drarotor.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage
import kotlin.random.Random

internal object LaunchIntentProvider : NotificationManager.NotificationLaunchIntentProvider {
    override fun getNotificationPendingIntent(context: Context, notificationMessage: NotificationMessage): PendingIntent {
        // A random request code keeps PendingIntents for different notifications from matching, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier notification's intent.
        val requestId = Random.nextInt()
        val url = notificationMessage.url()

        val cls = MarketingCloudManager.getActivityClassFor(url)
        val intent = Intent(context, cls)
        val data = Uri.parse(url)

        data?.let { intent.data = it }

        val pendingIntent = PendingIntent.getActivity(context,
                requestId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)

        return NotificationManager.redirectIntentForAnalytics(context, pendingIntent, notificationMessage, true)
    }
}
