package com.ebay.app.cache.events;

/**
 * Posted when the system runs low on memory, so caches can let go.
 */
public class LowMemoryEvent {
    public LowMemoryEvent() {
    }
}
