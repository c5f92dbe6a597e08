package com.ebay.app.common.location;

/**
 * Adds nothing to GeolocationLogger, so fallback results are only logged.
 */
class GeoLocationFallbackListener extends LocationManager2.GeolocationLogger {

    GeoLocationFallbackListener(LocationManager2 locationManager2) {
        locationManager2.super();
    }
}
