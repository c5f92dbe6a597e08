/*
 * Keeps an event callback that only module code can set, a no-op by default, and creates handlers
 * that forward to it.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.NotificationEvent

public class EventHolder {
    internal var eventCallback: (event: NotificationEvent) -> Unit = {}

    public fun createListener(): EventHandler {
        return EventHandlerAdapter(this)
    }
}
