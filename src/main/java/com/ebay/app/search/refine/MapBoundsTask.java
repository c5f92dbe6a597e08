/*
 * Requests markers for the visible area by passing the fragment's map search parameters and the
 * bounds' north-east and south-west corners to its MapSearchService.
 */
package com.ebay.app.search.refine;

import com.ebay.app.search.mapsearch.service.MapSearchService;
import com.ebay.app.search.map.models.MapSearchParameters;
import com.google.android.gms.maps.model.LatLngBounds;

class MapBoundsTask implements Runnable {
    final MapRefineFragment fragment;
    final LatLngBounds bounds;

    MapBoundsTask(MapRefineFragment fragment, LatLngBounds bounds) {
        this.fragment = fragment;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        // The task does nothing while the fragment has no map set, so it is harmless when queued
        // before onMapReady.
        if (fragment.map == null) {
            return;
        }
        MapSearchService markerProvider = fragment.mapSearchService;
        MapSearchParameters mapSearchParameters = fragment.mapSearchParameters;
        markerProvider.loadMarkers(mapSearchParameters, bounds.northeast, bounds.southwest);
    }
}
