/*
 * Applies the first location of a LocationListResult, with the result's label, to the fragment;
 * get(0) throws on an empty list, so the result must hold at least one location.
 */
package com.ebay.app.search.refine;

import com.ebay.app.n.events.LocationListResult;

class LocationUpdateRunnable implements Runnable {
    final LocationSearchFragment fragment;
    final LocationListResult result;

    LocationUpdateRunnable(LocationSearchFragment fragment, LocationListResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.applyDistanceAndLocation(result.getLocations().get(0), result.getLabel());
    }
}
