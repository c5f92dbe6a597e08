/*
 * On the UI thread, applies the first nearby location only if the camera target still exactly
 * equals the looked-up coordinate. Any camera move since the lookup started drops the result.
 */
package com.ebay.app.search.refine;

import com.ebay.app.common.location.models.Location;

import java.util.List;

class LocationResultRunnable implements Runnable {
    final LatLngLookupRunnable lookupTask;
    final List results;

    LocationResultRunnable(LatLngLookupRunnable lookupTask, List results) {
        this.lookupTask = lookupTask;
        this.results = results;
    }

    @Override
    public void run() {
        if (lookupTask.fragment.map.getCameraPosition().target.equals(lookupTask.latLng)) {
            lookupTask.fragment.geocodeFuture = null;
            lookupTask.fragment.reverseGeocode((Location) results.get(0));
            lookupTask.fragment.applyLocation((Location) results.get(0));
            lookupTask.fragment.invalidateOptionsMenu();
        }
    }
}
