/*
 * A deferred nearest-location request: it holds the coordinates and the tracker. call() builds the
 * Retrofit call through the tracker's service, with 0 as the third argument, but does not execute
 * it.
 */
package com.ebay.app.common.location;

import com.ebay.app.common.location.models.Location;

import java.util.concurrent.Callable;

import retrofit2.Call;

class NearestLocationCallable implements Callable<retrofit2.Call<Location>> {
    final NearestLocationTracker outer;
    final double latitude;
    final double longitude;

    NearestLocationCallable(NearestLocationTracker tracker, double latitude, double longitude) {
        super();
        outer = tracker;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Call<Location> call() {
        return outer.service.getNearestLocation(latitude, longitude, 0);
    }
}
