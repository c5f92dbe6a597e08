package com.ebay.app.search.refine;

import com.ebay.app.permissions.PermissionsChecker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Stores the ready map on the fragment and finishes setup in tasks posted to rootView. The map is
 * assigned first because every later task reads fragment.map.
 */
class LocationSearchMapReadyCallback implements OnMapReadyCallback {
    final LocationSearchFragment fragment;

    LocationSearchMapReadyCallback(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        fragment.map = googleMap;

        // Enable the "my location" button if we have permissions
        if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION) && fragment.map != null) {
            fragment.map.setMyLocationEnabled(true);
        }

        // Provide a callback in case the "my location" button is clicked
        fragment.map.setOnMyLocationButtonClickListener(new MyLocationButtonListener(this));
        fragment.map.getUiSettings().setMapToolbarEnabled(false);

        // Run the remaining setup after the root view has been laid out
        fragment.rootView.post(new MapReadyRunnable(this));
    }
}
