package com.belrevex.notificationCenter.entity

/**
 * The loading row at the end of the list while the next page loads.
 */
class FooterNotification : NotificationEntity {
    override fun equals(other: Any?) = other is FooterNotification

    override fun hashCode() = FooterNotification::class.hashCode()
}
