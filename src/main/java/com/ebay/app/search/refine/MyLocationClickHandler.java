package com.ebay.app.search.refine;

import com.google.android.gms.maps.GoogleMap;

/**
 * Map taps on the location button trigger a location request.
 */
class MyLocationClickHandler implements GoogleMap.OnMyLocationButtonClickListener {

    final MapReadyCallback handler;

    MyLocationClickHandler(MapReadyCallback handler) {
        this.handler = handler;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        handler.fragment.requestLocation();
        // Returning true consumes the click, so the map's default my-location behaviour does not
        // run.
        return true;
    }
}
