package com.ebay.app.search.refine;

import android.location.Location;

import com.ebay.app.common.location.LocationCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Background task that looks up the known locations near a device location
 * and applies the first one found on the UI thread.
 */
class LocationLookupTask implements Runnable {


    final MapRefineFragment fragment;
    final Location location;

    LocationLookupTask(MapRefineFragment fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void run() {
        // Results are copied into a new list. The first one is written to the fragment on this
        // thread before the UI task is queued.
        List<com.ebay.app.common.location.models.Location> results = new ArrayList<>();
        results.addAll(LocationCache.getInstance().findNearbyLocations(
                location.getLatitude(),
                location.getLongitude()));

        // An empty result goes to NoLocationTask instead.
        if (results.size() > 0) {
            fragment.location = results.get(0);
            fragment.runOnUiThread(new LocationApplyTask(this));
        } else {
            fragment.runOnUiThread(new NoLocationTask(this));
        }
    }
}
