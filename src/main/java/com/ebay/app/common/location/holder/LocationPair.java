package com.ebay.app.common.location.holder;

import com.ebay.app.common.location.models.Location;

import java.util.List;

public class LocationPair {

    // Two lists of locations; only the primary list is exposed.

    private List<Location> primary;
    private List<Location> secondary;

    public LocationPair(List<Location> primary, List<Location> secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public List<Location> getPrimary() {
        return primary;
    }
}
