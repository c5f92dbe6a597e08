/*
 * Geolocation callback that logs like its base class and, when a fix arrives, asks
 * NearestLocationTracker to resolve the nearest location for those coordinates.
 */
package com.ebay.app.common.location;

import android.location.Location;

class GeoLocationUpdateListener extends LocationCache.GeolocationLogger {

    GeoLocationUpdateListener(LocationCache locationManager2) {
        locationManager2.super();
    }

    @Override
    public void onLocation(Location loc) {
        super.onLocation(loc);
        if(loc != null) {
            NearestLocationTracker.getInstance().resolveNearest(loc.getLatitude(), loc.getLongitude());
        }
    }
}
