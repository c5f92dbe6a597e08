package com.ebay.app.events.dispatch;

import com.ebay.app.common.analytics.EventDispatcher;

/**
 * Gives the app configuration its analytics event dispatcher.
 */
public final class EventDispatchers {

    private EventDispatchers() {
    }

    /**
     * The process-wide dispatcher.
     */
    public static EventDispatcher create() {
        return EventDispatcher.getInstance();
    }
}
