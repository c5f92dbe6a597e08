/*
 * Handles the action button of the permission rationale snackbar for EditUserProfileFragment. When
 * showSettings is set, it opens system settings through the fragment's base activity. Otherwise it
 * asks for permission again: through updateCameraPermission for the camera, and through the
 * fragment's PermissionsChecker, always as STORAGE, for any other type.
 */
package com.ebay.app.userAccount.profile;

import android.view.View;

import com.ebay.app.permissions.PermissionsChecker;

class PermissionRationaleClickListener implements View.OnClickListener {
    final EditUserProfileFragment fragment;
    final boolean showSettings;
    final PermissionsChecker.PermissionType permissionType;

    PermissionRationaleClickListener(EditUserProfileFragment fragment,
                                     boolean showSettings,
                                     PermissionsChecker.PermissionType permissionType) {
        this.fragment = fragment;
        this.showSettings = showSettings;
        this.permissionType = permissionType;
    }

    @Override
    public void onClick(View v) {
        if (showSettings) {
            fragment.getBaseActivity().goToSystemSettings();
        } else {
            if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
                PermissionsChecker.updateCameraPermission(fragment.getActivity(), false);
            } else {
                fragment.permissionsChecker.requestPermission(fragment.getActivity(), PermissionsChecker.PermissionType.STORAGE);
            }
        }
    }
}
