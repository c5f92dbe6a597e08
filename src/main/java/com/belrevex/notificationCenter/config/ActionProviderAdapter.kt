/*
 * Adapts an ActionProviderHolder to ActionProvider. Each getActions call runs the holder's
 * actionsFactory as it is at that moment.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationAction

internal class ActionProviderAdapter(private val holder: ActionProviderHolder) : ActionProvider {
    override fun getActions(notification: Notification): List<NotificationAction> {
        return holder.actionsFactory.invoke(notification)
    }
}
