/*
 * Holds a settable function that maps a notification to its actions, returning an empty list by
 * default.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationAction

public class ActionProviderHolder {

    public var actionsFactory: (notification: Notification) -> List<NotificationAction> = { listOf() }


    /**
     * Each provider keeps this holder and reads actionsFactory on every call, so later
     * reassignments reach it.
     */
    public fun createProvider(): ActionProvider {
        return ActionProviderAdapter(this)
    }

}
