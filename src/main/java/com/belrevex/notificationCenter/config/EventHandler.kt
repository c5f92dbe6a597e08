/*
 * A fun interface, so a lambda can serve as a notification event receiver.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.NotificationEvent

public fun interface EventHandler {
    public fun onEvent(event: NotificationEvent)
}
