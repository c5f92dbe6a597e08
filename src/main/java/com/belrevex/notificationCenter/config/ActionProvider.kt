package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationAction

/**
 * The menu entries of a notification.
 */
interface ActionProvider {
    fun getActions(notification: Notification): List<NotificationAction>
}
