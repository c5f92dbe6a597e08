/*
 * Click handler for the storage permission snackbar. With showSettings set it opens the system
 * settings through the hosting BaseActivity, which the cast requires; otherwise it requests
 * storage permission again without first checking for a rationale.
 */
package com.ebay.app.base;

import android.view.View;

import com.ebay.app.common.activities.BaseActivity;

class PermissionSnackbarListener implements View.OnClickListener {

    final ZoomImageFragment fragment;
    final boolean showSettings;

    PermissionSnackbarListener(ZoomImageFragment fragment, boolean showSettings) {
        this.fragment = fragment;
        this.showSettings = showSettings;
    }

    @Override
    public void onClick(View v) {
        if (showSettings)
            ((BaseActivity) fragment.getActivity()).goToSystemSettings();
        else
            fragment.requestStoragePermission(false);

    }
}
