/*
 * Base for push notification classes. Subclasses supply getChannelId, and the shared helpers
 * record that channel as a notification type and check whether it is enabled.
 */
package com.ebay.app.common.push.notification

import android.content.Context
import com.ebay.app.notification.channel.NotificationChannelSupport
import com.ebay.app.notification.channel.NotificationTypeTracker

abstract class BasePushNotification {

    abstract fun getChannelId(): String

    fun trackNotificationType(notificationChannelAsType: String) {
        NotificationTypeTracker().track(notificationChannelAsType)
    }

    fun isChannelEnabled(context: Context): Boolean {
        return NotificationChannelSupport().isChannelEnabled(context, getChannelId())
    }
}
