/*
 * Groups the style sets for notification rows, the list and the welcome entry into one value.
 */
package com.belrevex.notificationCenter.config

data class NotificationCenterStyle(
    val notificationStyle: NotificationStyle,
    val notificationsRecyclerViewStyle: NotificationCenterRecyclerViewStyle,
    val welcomeNotificationStyle: NotificationCenterWelcomeNotificationStyle
)
