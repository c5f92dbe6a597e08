/*
 * Location access helpers. One routes a permission request through PermissionsChecker, and the
 * other builds the dialog that points the user to location settings.
 */
package com.ebay.app.common.location

import android.app.Activity

import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.fragments.dialogs.ActionDialog
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.permissions.PermissionsChecker
import com.drarotor.android.beta.R

object LocationPermissionHelper {

    /**
     * checkOnly picks the call: true uses checkAndRequestPermission and false uses
     * requestPermission, both for the LOCATION type.
     */
    fun requestLocationPermission(activity: Activity, checkOnly: Boolean) {
        if (checkOnly) {
            PermissionsChecker.getInstance().checkAndRequestPermission(activity, PermissionsChecker.PermissionType.LOCATION)
        } else {
            PermissionsChecker.getInstance().requestPermission(activity, PermissionsChecker.PermissionType.LOCATION)
        }
    }

    /**
     * All texts are read from the application's string resources at creation time. The same
     * listener class is registered for both the Settings and the Cancel button.
     */
    fun createLocationSettingsDialog(listenerClass: Class<out BaseDialogFragment.ClickListener>): ActionDialog {
        val application = DefaultAppInstance.getInstance()

        val builder = ActionDialog.ActionDialogBuilder("LOCATION_SETTINGS_DIALOG")
        builder.setTitle(application.getString(R.string.locationSettingsDialogTitle))
        builder.setMessage(application.getString(R.string.locationSettingsDialogMessage))
        builder.setPositiveButton(application.getString(R.string.Settings))
        builder.setPositiveListener(listenerClass)
        builder.setNegativeButton(application.getString(R.string.Cancel))
        builder.setNegativeListener(listenerClass)
        return builder.build()
    }
}
