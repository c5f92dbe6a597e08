/*
 * Replaces the map's default my-location behaviour: it asks the fragment for the current location
 * and returns true, which marks the click as consumed so Google Maps does not move the camera
 * itself.
 */
package com.ebay.app.search.refine;

import com.google.android.gms.maps.GoogleMap;

class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {
    final LocationSearchMapReadyCallback callback;

    MyLocationButtonListener(LocationSearchMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        callback.fragment.requestCurrentLocation();
        return true;
    }
}
