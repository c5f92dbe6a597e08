package com.ebay.app.cache.events;

/**
 * Posted when a tracked action starts; its performance trace is named by traceName.
 */
public class TrackingActionEvent {
    private final String traceName;

    public TrackingActionEvent(String traceName) {
        this.traceName = traceName;
    }

    public String getTraceName() {
        return traceName;
    }
}
