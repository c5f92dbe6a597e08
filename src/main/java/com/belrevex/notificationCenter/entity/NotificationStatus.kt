package com.belrevex.notificationCenter.entity

/**
 * How many notifications are new, for the badge.
 */
data class NotificationStatus(val newCount: Int)
