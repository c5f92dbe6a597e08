/*
 * Pairs a Notification with a selection flag as a NotificationEntity.
 */
package com.belrevex.notificationCenter.entity

data class NotificationModel(
    val notification: Notification,
    val selected: Boolean
) : NotificationEntity
