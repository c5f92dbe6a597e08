/*
 * Gives every Marketing Cloud notification the app's channel ID, ignoring the context and message
 * and creating a new ChannelIdProvider on each call.
 */
package com.drarotor.android

import android.content.Context
import com.ebay.app.notification.channel.ChannelIdProvider
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage

internal object NotificationChannelProvider : NotificationManager.NotificationChannelIdProvider {
    override fun getNotificationChannelId(context: Context, message: NotificationMessage): String {
        return ChannelIdProvider().getChannelId()
    }
}
