/*
 * Looks up the nearest cached location for a map point at a given zoom, then hands any match to
 * LocationSelectTask through the fragment's runOnUiThread.
 */
package com.ebay.app.search.refine;

import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.google.android.gms.maps.model.LatLng;

class GeocodeTask implements Runnable {

    final MapRefineFragment fragment;
    final LatLng latLng;
    final int zoom;

    GeocodeTask(MapRefineFragment fragment, LatLng latLng, int zoom) {
        this.fragment = fragment;
        this.latLng = latLng;
        this.zoom = zoom;
    }

    @Override
    public void run() {
        LocationCache mLocationManager = LocationCache.getInstance();
        Location selectedLocation = mLocationManager.findNearestLocation(latLng.latitude, latLng.longitude, zoom);
        // No task is posted without a match or without a map, because LocationSelectTask reads the
        // camera from fragment.map.
        if (selectedLocation != null && fragment.map != null) {
            fragment.runOnUiThread(new LocationSelectTask(this, selectedLocation));
        }
    }
}
