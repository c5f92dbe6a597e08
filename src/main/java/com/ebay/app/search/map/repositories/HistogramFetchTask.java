package com.ebay.app.search.map.repositories;

import com.google.android.gms.maps.model.LatLng;

import java.util.Set;

class HistogramFetchTask implements Runnable {
    final MapMarkerRepository repository;
    final LatLng topLeft, bottomRight;
    /**
     * Raw Set, passed on to handleHistogram as a set of geohash strings.
     */
    final Set geohashes;

    HistogramFetchTask(MapMarkerRepository repository, LatLng topLeft, LatLng bottomRight, Set geohashes) {
        this.repository = repository;
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.geohashes = geohashes;
    }

    @Override
    public void run() {
        // Posted from the executor thread before the request is built.
        repository.postLoadStarted();
        // The corners use precision 12 only to bound the request. markerGeohashPrecision sets the
        // marker granularity.
        String geohashTopLeft = repository.geohashHelper.encode(topLeft.latitude, topLeft.longitude, 12);
        String geohashBottomRight = repository.geohashHelper.encode(bottomRight.latitude, bottomRight.longitude, 12);

        // Stored on the repository so cancelRequest can reach it. With overlapping updates it
        // refers to the latest call only.
        // enqueue returns at once, and HistogramCallback handles the result.
        (repository.histogramCall = repository.apiClient.createPapiService().getMapHistogram(repository.searchParameters.markerGeohashPrecision,
                repository.searchParameters.categoryId,
                repository.searchParameters.keywords,
                geohashTopLeft,
                geohashBottomRight)).enqueue(new HistogramCallback(this));
    }
}
