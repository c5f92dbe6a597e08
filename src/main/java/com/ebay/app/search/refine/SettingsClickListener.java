/*
 * Click handler whose mode is fixed at construction: with openSettings it opens the system
 * settings through the host activity, otherwise it asks LocationPermissionHelper for location
 * permission. The first mode casts the activity, so the host must be a BaseActivity or a
 * ClassCastException follows.
 */
package com.ebay.app.search.refine;

import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.location.LocationPermissionHelper;

class SettingsClickListener implements View.OnClickListener {
    final LocationSearchFragment fragment;
    final boolean openSettings;

    SettingsClickListener(LocationSearchFragment fragment, boolean openSettings) {
        this.fragment = fragment;
        this.openSettings = openSettings;
    }

    @Override
    public void onClick(View v) {
       if (openSettings) {
           ((BaseActivity) fragment.getActivity()).goToSystemSettings();
       } else {
           LocationPermissionHelper.INSTANCE.requestLocationPermission(fragment.getActivity(), false);
       }
    }
}
