package com.belrevex.notificationCenter.entity

/**
 * Pairs a notification with whether it is currently selected.
 */
data class NotificationModel(
    val notification: Notification2,
    val selected: Boolean
) : NotificationEntity
