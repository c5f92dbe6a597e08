/*
 * Finds cached locations near a map coordinate and posts them to the fragment's UI thread as a
 * LocationResultRunnable, which carries this task's coordinate with it.
 */
package com.ebay.app.search.refine;

import com.google.android.gms.maps.model.LatLng;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;

import java.util.List;

class LatLngLookupRunnable implements Runnable {
    final LocationSearchFragment fragment;
    final LatLng latLng;

    LatLngLookupRunnable(LocationSearchFragment fragment, LatLng latLng) {
        this.fragment = fragment;
        this.latLng = latLng;
    }

    @Override
    public void run() {
        LocationCache locationManager = LocationCache.getInstance();
        List<Location> locations = locationManager.findNearbyLocations(latLng.latitude, latLng.longitude);
        // A null or empty lookup, or a map not yet set, posts nothing; the map check also protects
        // LocationResultRunnable, which reads the map.
        if (locations != null && locations.size() > 0 && fragment.map != null) {
            fragment.runOnUiThread(new LocationResultRunnable(this, locations));
        }
    }
}
