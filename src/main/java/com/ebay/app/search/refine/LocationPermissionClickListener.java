/*
 * A click listener that either opens the system settings or asks for the location permission,
 * chosen by the openSettings flag fixed at construction.
 */
package com.ebay.app.search.refine;

import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.location.LocationPermissionHelper;

class LocationPermissionClickListener implements View.OnClickListener {

    final MapRefineFragment fragment;
    final boolean openSettings;

    LocationPermissionClickListener(MapRefineFragment fragment, boolean openSettings) {
        this.fragment = fragment;
        this.openSettings = openSettings;
    }

    @Override
    public void onClick(View view) {
        // The settings branch requires the fragment's activity to be a BaseActivity, since it is
        // cast before use.
        if (openSettings) {
            ((BaseActivity) fragment.getActivity()).goToSystemSettings();
        } else {
            LocationPermissionHelper.INSTANCE.requestLocationPermission(fragment.getActivity(), false);
        }
    }
}
