package com.ebay.app.cache.events;

/**
 * Posted when an event is tracked; its performance trace is named by traceName.
 */
public class TrackingEvent {
    private final String traceName;

    public TrackingEvent(String traceName) {
        this.traceName = traceName;
    }

    public String getTraceName() {
        return traceName;
    }
}
