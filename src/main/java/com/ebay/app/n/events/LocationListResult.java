/*
 * Carries a location list and a label, both final and set once in the constructor; the getters
 * return exactly what was passed in, so callers share the same list object.
 */
package com.ebay.app.n.events;

import com.ebay.app.common.location.models.Location;

import java.util.List;

/**
 * Event carrying a list of locations and a label.
 */
public class LocationListResult  {

    private final List<Location> locations;
    private final String label;

    public LocationListResult(List<Location> locations, String label) {
        this.locations = locations;
        this.label = label;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public String getLabel() {
        return label;
    }
}
