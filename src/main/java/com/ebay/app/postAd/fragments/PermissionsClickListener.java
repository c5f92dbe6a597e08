/*
 * Click handler whose action is fixed at construction by openSettings: it either opens the system
 * settings screen or calls PermissionsChecker.updateCameraPermission with false. If the fragment
 * no longer has a BaseActivity, the click does nothing.
 */
package com.ebay.app.postAd.fragments;

import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.permissions.PermissionsChecker;

class PermissionsClickListener implements View.OnClickListener {
    final boolean openSettings;
    final PostAdPicturesFragment fragment;

    PermissionsClickListener(PostAdPicturesFragment fragment, boolean openSettings) {
        this.fragment = fragment;
        this.openSettings = openSettings;
    }

    @Override
    public void onClick(View view) {
        BaseActivity baseActivity = fragment.getBaseActivity();
        if (baseActivity != null) {
            if (openSettings) {
                baseActivity.goToSystemSettings();
            } else {
                PermissionsChecker.updateCameraPermission(baseActivity, false);
            }
        }
    }
}
