/*
 * Forwards each event to the holder's eventCallback as it stands when the event arrives.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.NotificationEvent

internal class EventHandlerAdapter(private val eventHolder: EventHolder) : EventHandler {
    override fun onEvent(event: NotificationEvent) {
        eventHolder.eventCallback(event)
    }
}
