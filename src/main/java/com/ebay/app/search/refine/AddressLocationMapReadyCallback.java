/*
 * Receives the Google map once it is ready and stores it on the owning address fragment. It turns
 * on the my-location layer only when location permission is held, and hides the toolbar, compass
 * and zoom controls. It then posts a MapLoadRunnable to the root view, so the camera moves only
 * after this setup has finished.
 */
package com.ebay.app.search.refine;

import com.ebay.app.permissions.PermissionsChecker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import static com.ebay.app.permissions.PermissionsChecker.PermissionType.LOCATION;

class AddressLocationMapReadyCallback implements OnMapReadyCallback {
    final AddressLocationFragment owner;

    AddressLocationMapReadyCallback(AddressLocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        owner.map = map;

        if (owner.map != null) {
            // enables the location button
            if (PermissionsChecker.getInstance().hasPermission(LOCATION) && owner.map != null) {
                owner.map.setMyLocationEnabled(true);
            }

            // turn off map UI settings
            owner.map.getUiSettings().setMapToolbarEnabled(false);
            owner.map.getUiSettings().setCompassEnabled(false);
            owner.map.getUiSettings().setZoomControlsEnabled(false);

            // then move the camera
            owner.rootView.post(new MapLoadRunnable(this));
        }
    }
}
