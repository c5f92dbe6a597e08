/*
 * Resolves a device position to a cached location. The first nearby match becomes the fragment's
 * currentLocation and a PendingLocationRunnable is posted to the UI thread; with no match, a
 * LocationFailureRunnable is posted instead.
 */
package com.ebay.app.search.refine;

import android.location.Location;

import com.ebay.app.common.location.LocationCache;

import java.util.ArrayList;
import java.util.List;

class LocationLookupRunnable implements Runnable {
    final LocationSearchFragment fragment;
    final Location location;

    LocationLookupRunnable(LocationSearchFragment fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void run() {
        List<com.ebay.app.common.location.models.Location> locs = new ArrayList<>();
        locs.addAll(LocationCache.getInstance().findNearbyLocations(location.getLatitude(), location.getLongitude()));
        if (locs.size() > 0) {
            // Written before the post so that PendingLocationRunnable, reading it on the UI
            // thread, sees the match.
            fragment.currentLocation = locs.get(0);
            fragment.runOnUiThread(new PendingLocationRunnable(this));
        } else {
            fragment.runOnUiThread(new LocationFailureRunnable(this));
        }
    }
}
