package com.ebay.app.common.location.search;

import com.ebay.app.common.location.models.Location;

import java.util.List;

/**
 * A class to manipulate the collection of locations
 */
public class LocationFilter {
    public List<Location> filterLocations(final String searchText, final List<Location> locations) {
        // By default return the full set of locations.
        return locations;
    }
}
