/*
 * Handles a tap on the rationale snackbar's action: it dismisses and clears the owner's snackbar,
 * then either opens system settings or asks for the permission again.
 */
package com.ebay.app.permissions;

import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.utils.AppSettingsImpl;

class RationaleClickListener implements View.OnClickListener {

    final BaseActivity activity;
    final PermissionsChecker.PermissionType permissionType;
    final boolean showSettings;
    final RationaleSnackbar owner;

    RationaleClickListener(RationaleSnackbar owner, boolean showSettings, BaseActivity activity, PermissionsChecker.PermissionType permissionType) {
        this.owner = owner;
        this.showSettings = showSettings;
        this.activity = activity;
        this.permissionType = permissionType;
    }

    @Override
    public void onClick(View view) {
        owner.snackbar.dismiss();
        // Clearing the owner's field lets the next showRationale build a new snackbar instead of
        // returning early.
        owner.snackbar = null;
        // In debug mode the tap only re-enables the location prompt flag, whatever the type, and
        // neither settings nor a request follow.
        if(AppSettingsImpl.getInstance().isDebugEnabled()) {
            PermissionsChecker.getInstance().setLocationPromptEnabled(true);
            return;
        }
        if (showSettings) {
            activity.goToSystemSettings();
        } else {
            PermissionsChecker.getInstance().requestPermission(activity, permissionType);
        }
    }
}
