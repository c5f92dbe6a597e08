package com.ebay.app.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.gdpr.web.GdprWebActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * A user who accepted everything earlier is asked again at start when the vendor list has
 * changed; manage opens the consent page, accept saves the new list and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayServices.class, GdprDialogTest.RemoteGdprSwitch.class})
public class GdprDialogTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /** The remote config service with the GDPR kill switch turned on. */
    @Implements(FirebaseRemoteConfig.class)
    public static class RemoteGdprSwitch {
        @Implementation
        protected String getString(String key) {
            return "bGdprEnabled".equals(key) ? "true" : "";
        }
    }

    @Test
    public void changedVendorListAsksAgain() throws Exception {
        // Everything was accepted earlier, for an older vendor list than the stand-in serves.
        SharedPreferences gdpr = RuntimeEnvironment.getApplication().getSharedPreferences("gdpr_preferences", Context.MODE_PRIVATE);
        gdpr.edit().putBoolean("gdpr_accept_all", true).putLong("gdpr_vendor_list_version", 0L).commit();

        FragmentActivity home = (FragmentActivity) StartHost.launch(backend.server, 30_000);
        GdprDialogFragment dialog = (GdprDialogFragment) home.getSupportFragmentManager().findFragmentByTag("gdpr_dialog_tag");
        assertNotNull(dialog);
        View view = dialog.requireView();
        view.findViewById(R.id.gdprManageTextView).performClick();
        assertEquals(GdprWebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        view.findViewById(R.id.gdprAcceptButton).performClick();
        assertTrue(StartHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("gdpr_dialog_tag") == null));
        assertEquals(1L, gdpr.getLong("gdpr_vendor_list_version", -1L));
    }
}
