package com.ebay.app.cache.events;

/**
 * Posted (sticky) when an activity stops, with the activity's class name.
 */
public class ActivityStoppedEvent {
    private final String activityName;

    public ActivityStoppedEvent(String activityName) {
        this.activityName = activityName;
    }
}
