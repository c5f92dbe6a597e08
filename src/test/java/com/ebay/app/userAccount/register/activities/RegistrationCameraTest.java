/*
 * Builds on the shared sign-up steps from RegistrationTest.register and the permission-granting
 * dialog helper from RegistrationPhotoTest, adding only the device conditions the camera path
 * depends on. External storage is reported as mounted and an activity is registered for
 * ACTION_IMAGE_CAPTURE, both before the source dialog is opened, so the camera choice finds an
 * intent that resolves.
 */
package com.ebay.app.userAccount.register.activities;

import static com.ebay.app.userAccount.register.activities.RegistrationTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;

/** A sign-up that picks the camera as the photo source, on a device with a camera app, opens that app for a picture (request code 2). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationCameraTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void cameraSourceOpensTheCamera() throws Exception {
        ActivityController<RegistrationActivity> controller = register("cam@example.test");
        RegistrationActivity activity = controller.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.camera";
        info.activityInfo.name = "com.example.camera.Capture";
        // Robolectric's package manager resolves nothing by default; this ResolveInfo makes the
        // capture intent resolve to one named activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
        Dialog sources = RegistrationPhotoTest.photoSources(activity);
        sources.findViewById(R.id.camera_source).performClick();
        // Null when the click started nothing for a result, which the next assertion reports
        // before the intent's fields are read.
        IntentForResult toCamera = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(toCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        assertEquals(2, toCamera.requestCode);
    }
}
