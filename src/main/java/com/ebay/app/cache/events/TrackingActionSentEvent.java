package com.ebay.app.cache.events;

/**
 * Posted when a tracked action has been sent; its performance trace is named by traceName.
 */
public class TrackingActionSentEvent {
    private final String traceName;

    public TrackingActionSentEvent(String traceName) {
        this.traceName = traceName;
    }

    public String getTraceName() {
        return traceName;
    }
}
