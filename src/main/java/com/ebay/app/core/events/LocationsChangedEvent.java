package com.ebay.app.core.events;

import java.util.List;

/**
 * Posted when the user picks search locations in the location filter: the ids, the text typed to
 * find them, and the coordinates when the pick was the device position (else null).
 */
public class LocationsChangedEvent {
    private final List<String> locationIds;
    private final String searchText;
    private final String latitude;
    private final String longitude;

    public LocationsChangedEvent(List<String> locationIds, String searchText, String latitude, String longitude) {
        this.locationIds = locationIds;
        this.searchText = searchText;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public List<String> getLocationIds() {
        return locationIds;
    }

    public String getLatitude() {
        return latitude;
    }
}
