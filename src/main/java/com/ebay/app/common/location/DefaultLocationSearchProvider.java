package com.ebay.app.common.location;

import com.ebay.app.common.location.models.Location;

import java.util.List;

/**
 * The default market keeps location search results only in the search index's memory.
 */
public class DefaultLocationSearchProvider implements LocationSearchProvider {
    @Override
    public void store(String key, List<Location> locations) {
    }
}
