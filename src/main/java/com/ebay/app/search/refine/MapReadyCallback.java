/*
 * Runs once the Google map is ready. It stores the map on the fragment, builds the marker manager,
 * wires the map-click, my-location and marker listeners, and turns off the compass, toolbar and
 * indoor picker. It then posts MapSetupTask to position the camera. The map must be assigned
 * first, because the marker manager and every handler read fragment.map.
 */
package com.ebay.app.search.refine;

import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.search.map.markers.MapMarkerManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Sets up the map and its listeners once the map is ready.
 */
class MapReadyCallback implements OnMapReadyCallback {

    final MapRefineFragment fragment;

    MapReadyCallback(MapRefineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        fragment.map = map;
        // Init the presenter only after map is set & ready
        fragment.mapPresenter = new MapMarkerManager(fragment.getContext(), fragment.map);
        fragment.map.getUiSettings().setCompassEnabled(false);
        fragment.map.setOnMapClickListener(new MapClickHandler(this));
        // The my-location layer is enabled only when the location permission is already granted.
        if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION)
                && fragment.map != null) {
            fragment.map.setMyLocationEnabled(true);
        }
        fragment.map.setOnMyLocationButtonClickListener(new MyLocationClickHandler(this));
        fragment.map.setOnMarkerClickListener(new MarkerClickHandler(this));

        fragment.map.getUiSettings().setMapToolbarEnabled(false);
        fragment.map.getUiSettings().setIndoorLevelPickerEnabled(false);

        // Camera setup is posted to the root view, so it runs on a later UI-thread turn instead of
        // inside this callback.
        fragment.rootView.post(new MapSetupTask(this));
    }
}
