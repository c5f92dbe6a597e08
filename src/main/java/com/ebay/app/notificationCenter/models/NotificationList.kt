package com.ebay.app.notificationCenter.models

/**
 * A page of the user's notification centre as the API returns it.
 */
data class NotificationList(
    val notifications: List<NotificationItem> = emptyList(),
    val unreadCount: Int = 0
)
