/*
 * Decides whether a search's location choice is broad enough that it should be narrowed down. A
 * search with coordinates never needs it; otherwise the location ids and the cached location tree
 * decide.
 */
package com.ebay.app.search.listeners;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.search.models.SearchParameters;

import java.util.List;

public class LocationRefinementChecker {
    private AppConfig config;
    private LocationCache locationManager;

    public LocationRefinementChecker() {
        this(AppConfig.getInstance(), LocationCache.getInstance());
    }

    protected LocationRefinementChecker(AppConfig config, LocationCache locationManager) {
        this.config = config;
        this.locationManager = locationManager;
    }

    public boolean needsLocationRefinement(SearchParameters searchParameters) {
        if (searchParameters.hasLatLng()) {
            return false;
        }

        List<String> locationIds = searchParameters.getLocationIds();
        // Only a single id is looked up, so zero or several ids leave searchedLocation null.
        // getLocationIds must not return null, or size() throws.
        Location searchedLocation = locationIds.size() == 1 ? locationManager.getLocationById(locationIds.get(0)) : null;

        // && binds before ||. Either several location ids are searched, or the single location has
        // children and a level at most config.getMaxUnrefinedLocationLevel(). For example, two ids give true.
        if (locationIds.size() > 1 || searchedLocation != null && !searchedLocation.getChildren().isEmpty() && searchedLocation.getLocationLevel() <= config.getMaxUnrefinedLocationLevel()) {
            return true;
        }

        // Reached for zero ids, an id missing from the cache, a location with no children, or a
        // level above the configured maximum.
        return false;
    }
}
