/*
 * Routes a marker tap to the fragment when the tapped marker's MapMarker has an area geohash.
 * Otherwise it logs both marker objects and removes the marker from the map.
 */
package com.ebay.app.search.refine;

import android.text.TextUtils;

import app.logging.AppLog;

import com.ebay.app.search.map.models.MapMarker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Indicates that the user has carried out a tap on a
 * marker on the map.
 */
class MarkerClickHandler implements GoogleMap.OnMarkerClickListener {

    final MapReadyCallback handler;

    MarkerClickHandler(MapReadyCallback handler) {
        this.handler = handler;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The MapMarker is looked up through the fragment's marker manager, which MapReadyCallback
        // creates before this handler is registered.
        MapMarker mapMarker = handler.fragment.mapPresenter.getMapMarker(marker);
        if (!TextUtils.isEmpty(mapMarker.areaGeohash)) {
            return handler.fragment.onMarkerTapped(mapMarker);
        } else {
            AppLog.debug(MapRefineFragment.TAG, "Error, Map marker with empty area geohash.");
            AppLog.debug(MapRefineFragment.TAG, "G Maps marker: " + marker.toString());
            AppLog.debug(MapRefineFragment.TAG, "MapMarker: " + mapMarker.toString());

            marker.remove();
            // Returning true marks the click as consumed, so the map skips its default behaviour
            // of centring on the marker and opening its info window.
            return true;
        }
    }
}
