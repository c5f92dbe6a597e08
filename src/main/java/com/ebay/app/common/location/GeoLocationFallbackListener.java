/*
 * A GeolocationLogger bound to a LocationCache that only logs the outcome; it serves
 * requestFallbackLocation.
 */
package com.ebay.app.common.location;

class GeoLocationFallbackListener extends LocationCache.GeolocationLogger {

    GeoLocationFallbackListener(LocationCache locationManager2) {
        locationManager2.super();
    }
}
