package com.ebay.app.userAccount.register.activities;

import static com.ebay.app.userAccount.register.activities.RegistrationTest.register;
import static com.ebay.app.common.startup.StartHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.userAccount.UserAccountManager;

/** A sign-up that picks a photo from the gallery passes the photo-added screen and uploads the photo. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationPhotoTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void registersWithAPhotoFromTheGallery() throws Exception {
        String email = "framed@example.test";
        ActivityController<RegistrationActivity> controller = register(email);
        RegistrationActivity activity = controller.get();
        // The user allows access to the photos and picks the gallery as the source.
        Dialog sources = photoSources(activity);
        // The source dialog reads its title first, the choice below it.
        assertTrue(StartHost.waitFor(() -> sources.findViewById(R.id.select_image_source_dialog_title).getTop() < sources.findViewById(R.id.gallery_source).getTop()));
        StartHost.shown(sources.getWindow().getDecorView(), "Gallery").performClick();

        // The gallery picker covers the form and asks the device's picker, which hands back a picture file.
        IntentForResult toPicker = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause().stop();
        Activity picker = StartHost.open(toPicker.intent, true);
        File photo = new File(activity.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        // Back on the form: the system restarts it, delivers the picker's result, then resumes it.
        controller.restart();
        shadowOf(activity).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume().windowFocusChanged(true);

        assertTrue(StartHost.waitFor(() -> shown(activity, "looks good") != null));
        shown(activity, "looks good").performClick();
        assertTrue(StartHost.waitFor(() -> backend.server.lastMail(email) != null));
        assertTrue(StartHost.waitFor(() -> email.equals(UserAccountManager.getInstance().getLoggedInAsUser())));
        Intent upload = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(upload);
        assertEquals(photo.getPath(), upload.getStringExtra("imageFilePath"));
    }

    /** Taps "add a photo" on the sign-up form, allows access to the photos, and returns the photo-source dialog. */
    static Dialog photoSources(RegistrationActivity activity) {
        assertTrue(StartHost.waitFor(() -> shown(activity, "add a photo") != null));
        shown(activity, "add a photo").performClick();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return ShadowDialog.getLatestDialog();
    }
}
