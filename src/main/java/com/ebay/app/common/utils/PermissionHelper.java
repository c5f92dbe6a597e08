/*
 * Wraps the AndroidX runtime-permission calls in instance methods. The request method also posts a
 * PermissionRequestEvent on the default EventBus.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ebay.app.common.adDetails.events.PermissionRequestEvent;

import org.greenrobot.eventbus.EventBus;

public class PermissionHelper {
    public boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public int checkPermissionState(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public void requestPermissionsAndNotify(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        // requestPermissions returns without waiting, so the event is posted before the user
        // answers.
        EventBus.getDefault().post(new PermissionRequestEvent());
    }
}
