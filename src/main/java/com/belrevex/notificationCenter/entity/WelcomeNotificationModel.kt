/*
 * Pairs a NotificationState with a selection flag as a NotificationEntity.
 */
package com.belrevex.notificationCenter.entity

data class WelcomeNotificationModel(
    val state: NotificationState,
    val selected: Boolean
) : NotificationEntity
