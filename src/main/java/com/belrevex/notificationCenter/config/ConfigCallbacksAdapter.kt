/*
 * Implements NotificationCenterDataSource by forwarding each call unchanged to a function in
 * ConfigCallbacks, reading the property again on every call. This adapter never completes a
 * callback itself; only the forwarded function can.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.Notifications
import com.belrevex.notificationCenter.livedata.Callback

internal class ConfigCallbacksAdapter(private val callbacks: ConfigCallbacks) :
    NotificationCenterDataSource {

    override fun getUnreadCount(): Int {
        // Returns whatever limitSupplier yields, which is 10 unless it has been replaced.
        return callbacks.limitSupplier.invoke()
    }

    override fun markAsSeen(notification: Notification, callback: Callback<Unit>) {
        callbacks.notificationHandler(notification, callback)
    }

    override fun loadNotifications(
        pageId: String?,
        limit: Int,
        callback: Callback<Notifications>
    ) {
        callbacks.pageLoader(pageId, limit, callback)
    }


    override fun deleteNotification(notification: Notification, callback: Callback<Unit>) {
        callbacks.updateHandler(notification, callback)
    }

    override fun markAsRead(lastNotificationId: String, callback: Callback<Unit>) {
        // lastNotificationId is passed through as refreshHandler's markAsReadUpTo argument.
        callbacks.refreshHandler(lastNotificationId, callback)
    }
}
