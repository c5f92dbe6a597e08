package com.ebay.app.search.refine;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Map OnClickListener to handle taps on the map away from any visible markers.
 */
class MapClickHandler implements GoogleMap.OnMapClickListener {

    final MapReadyCallback handler;

    MapClickHandler(MapReadyCallback handler) {
        this.handler = handler;
    }

    /**
     * Runs for taps that hit no marker; the tapped point is not used.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        handler.fragment.hideProgressBar();
        handler.fragment.clearSelectedAd();
    }
}
