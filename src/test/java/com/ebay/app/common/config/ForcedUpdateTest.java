/*
 * Sets remote-config defaults that force an upgrade, with a message and button text. It launches
 * the app against the test backend up to the home screen and picks the showing dialog that has a
 * positive button. It checks that the dialog carries the configured texts and can't be cancelled.
 * It then sends a back key down to the dialog and expects the home activity to be finishing.
 */
package com.ebay.app.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.home.activities.HomeActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** With a forced update set in remote config, the home screen shows the update dialog; it can't be dismissed, back leaves the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class ForcedUpdateTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void forcedUpdateBlocksTheApp() throws Exception {
        Map<String, Object> remote = new HashMap<>();
        remote.put("bForceUpgradeApp", true);
        remote.put("sKillOrUpgradeAlertMessage", "This version is no longer supported.");
        remote.put("sKillOrUpgradeAlertActionButtonText", "Update");
        // Set before the launch, so the values are in place when the app reads them.
        FirebaseRemoteConfig.getInstance().setDefaults(remote);

        Activity home = StartHost.launch(backend.server, 30_000);
        assertEquals(HomeActivity.class, home.getClass());
        // Other dialogs may have been shown too, so this keeps only a showing one with a positive
        // button; get() throws if none matches.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.dialog_button_positive) != null).findFirst().get();
        assertEquals("This version is no longer supported.", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // A dialog that is not cancelable isn't dismissed by back or by touches outside it.
        assertFalse(shadowOf(dialog).isCancelable());

        assertEquals("Update", ((TextView) dialog.findViewById(R.id.dialog_button_positive)).getText().toString());

        // Only the key-down event is sent, so the app must act on the down alone for home to end
        // up finishing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
