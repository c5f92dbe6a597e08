/*
 * Wraps a single Location given at construction and hands the same instance back from getLocation.
 */
package com.ebay.app.common.location.holder;

import com.ebay.app.common.location.models.Location;

public class LocationHolder {
    private Location location;

    public LocationHolder(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
