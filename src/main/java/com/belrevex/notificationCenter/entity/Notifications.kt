/*
 * Holds a notification list and newCount, which default to an empty list and zero.
 */
package com.belrevex.notificationCenter.entity

data class Notifications(
    val notifications: List<Notification> = emptyList(),
    val newCount: Int = 0
)
