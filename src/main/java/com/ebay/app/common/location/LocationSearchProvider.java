package com.ebay.app.common.location;

import com.ebay.app.common.location.models.Location;

import java.util.List;

/**
 * Where a market keeps the results of location name searches besides the search index's memory.
 */
public interface LocationSearchProvider {
    void store(String key, List<Location> locations);
}
