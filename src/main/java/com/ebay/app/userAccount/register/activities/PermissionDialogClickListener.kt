/*
 * Handles the action button of the permission snackbars shown by RegistrationActivity: it opens
 * system settings, retries the camera permission, or requests storage again.
 */
package com.ebay.app.userAccount.register.activities

import android.view.View
import com.ebay.app.permissions.PermissionsChecker

class PermissionDialogClickListener(private val activity: RegistrationActivity,
                                    private val openSettings: Boolean,
                                    private val permissionType: PermissionsChecker.PermissionType?) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (openSettings) {
            true -> activity.goToSystemSettings()
            else -> when (permissionType == PermissionsChecker.PermissionType.CAMERA) {
                true -> PermissionsChecker.updateCameraPermission(activity, false)
                else -> RegistrationActivity.getPermissionsChecker(activity).requestPermission(activity, PermissionsChecker.PermissionType.STORAGE)
            }
        }
    }
}
