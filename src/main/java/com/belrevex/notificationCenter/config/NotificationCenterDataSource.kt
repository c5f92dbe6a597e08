/*
 * Declares where notifications come from: loading, marking read or seen, and deleting each report
 * through a Callback, while getUnreadCount returns its count directly.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.Notifications
import com.belrevex.notificationCenter.livedata.Callback

interface NotificationCenterDataSource {
    /**
     * key is nullable, so implementations must handle a call without one.
     */
    fun loadNotifications(key: String?, amount: Int, callback: Callback<Notifications>)

    fun markAsRead(id: String, callback: Callback<Unit>)
    fun markAsSeen(notification: Notification, callback: Callback<Unit>)
    fun getUnreadCount(): Int

    fun deleteNotification(notification: Notification, callback: Callback<Unit>)
}
