package com.ebay.app.search.widgets.events;

/**
 * The search radius picked on the distance bar, in kilometres.
 */
public class DistanceChangedEvent {
    private final double distance;

    public DistanceChangedEvent(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
