/*
 * Checks the storage-permission flow for saving a photo on the zoom image screen. It taps Save
 * Photo and answers each recorded request by calling onRequestPermissionsResult directly, because
 * Robolectric records requests without answering them. After one denial the rationale flag is set,
 * and the second tap must show the snackbar without a new request. The snackbar's action then asks
 * again and the grant is reported.
 */
package com.ebay.app.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.activities.ZoomImageActivityTest;

/**
 * Saving a photo asks for storage; after a refusal the next ask explains why first, and the
 * explanation's OK asks the system again, which then grants it.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsCheckerTest {

    /**
     * WRITE_EXTERNAL_STORAGE is the only permission this flow asks for.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void savingAPhotoAsksForStorage() {
        Activity zoom = ZoomImageActivityTest.open(1, 0);

        shadowOf(zoom).clickMenuItem(R.id.SavePhoto);
        // The recorded request supplies the request code and the permissions that the result is
        // sent back with.
        PermissionsRequest asked = shadowOf(zoom).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, asked.requestedPermissions);
        zoom.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        // Refused once: the system now wants the reason shown before asking again.
        shadowOf(zoom.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        shadowOf(zoom).clickMenuItem(R.id.SavePhoto);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that the second tap made no new system request and showed the
        // explanation instead.
        assertSame(asked, shadowOf(zoom).getLastRequestedPermission());
        // The expected text fills the brand name into the education string, the same way the
        // screen formats it.
        String reason = String.format(zoom.getString(R.string.ExternalStorageForSavePhotoPermissionEducation), zoom.getString(R.string.brand_name));
        assertEquals(reason, ((TextView) zoom.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        zoom.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        PermissionsRequest again = shadowOf(zoom).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, again.requestedPermissions);
        // Granting on the application shadow changes what the system reports. The callback on the
        // next line only tells the activity.
        shadowOf(zoom.getApplication()).grantPermissions(STORAGE);
        zoom.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.STORAGE));
    }
}
