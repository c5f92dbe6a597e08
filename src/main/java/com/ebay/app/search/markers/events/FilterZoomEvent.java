package com.ebay.app.search.markers.events;

import java.util.Set;

/**
 * The geohash areas now in view; markers outside them are dropped from the map.
 */
public class FilterZoomEvent {
    private final Set<String> geohashes;

    public FilterZoomEvent(Set<String> geohashes) {
        this.geohashes = geohashes;
    }

    public Set<String> getGeohashes() {
        return geohashes;
    }
}
