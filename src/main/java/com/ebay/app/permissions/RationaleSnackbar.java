/*
 * Shows a snackbar explaining why a permission is needed. Its action leads to system settings when
 * the user should not be asked again, and to a new request otherwise.
 */
package com.ebay.app.permissions;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.utils.ViewUtils;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

public class RationaleSnackbar {

    Snackbar snackbar;

    public void showRationale(BaseActivity activity, PermissionsChecker.PermissionType type, boolean shouldNotAskAgain) {
        // Only CAMERA, STORAGE and LOCATION get messages, each formatted with the brand name
        // string; CONTACTS and PHONE leave the text empty.
        String messageString = "";
        switch (type) {
            case CAMERA:
                String cameraString = activity.getString(R.string.camera_permission_rationale);
                messageString = String.format(cameraString, activity.getString(R.string.brand_name));
                break;
            case STORAGE:
                String storageString = activity.getString(R.string.storage_permission_rationale);
                messageString = String.format(storageString, activity.getString(R.string.brand_name));
                break;
            case LOCATION:
                messageString = String.format(activity.getString(R.string.LocationPermissionEducationFilterDialog),
                        activity.getString(R.string.brand_name));
                break;
        }

        // A snackbar already on screen is kept, and this request is dropped.
        if(snackbar != null && snackbar.isShown()) {
            return;
        }

        // The settings variant lasts LENGTH_LONG; the request variant uses LENGTH_INDEFINITE and
        // stays until its action is tapped or it is dismissed.
        snackbar = ViewUtils.makeSnackbarText(activity.getRootView(),
                messageString,
                shouldNotAskAgain ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(shouldNotAskAgain ? R.string.Settings : R.string.OK,
                new RationaleClickListener(this, shouldNotAskAgain, activity, type));
        snackbar.show();
    }
}
