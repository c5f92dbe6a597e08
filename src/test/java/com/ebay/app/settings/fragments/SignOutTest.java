/*
 * Signs in, reads the signed-in user's name from the LoginData preferences, then signs out from
 * the last rows of the settings list. Afterwards the account manager must report no login, and the
 * preference key made of "userToken" plus that user must be gone. The settings screen must also
 * have started the home activity.
 */
package com.ebay.app.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.userAccount.UserAccountManager;

/** The settings screen's logout button ends the session and goes home. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void logoutClearsTheSession() throws Exception {
        PostingHost.signIn(PostingHost.SELLER);
        Context app = RuntimeEnvironment.getApplication();
        // Captured before sign-out because the name of the key that must be removed is built from
        // this value.
        String user = app.getSharedPreferences("LoginData", Context.MODE_PRIVATE).getString("LoggedInAsUser", null);
        SettingsActivity activity = (SettingsActivity) StartHost.open(new Intent(app, SettingsActivity.class));
        ListView list = activity.findViewById(android.R.id.list);
        list.setSelection(list.getCount() - 1); // scrolls down to the last row
        // A ListView creates views only for rows in view, so the looper is idled to lay out rows
        // at the new selection before the Sign out row is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        StartHost.shown(list, "Sign out").performClick();

        // Sign-out is asynchronous, so the test polls until the manager reports no login before it
        // checks storage.
        assertTrue(StartHost.waitFor(() -> !UserAccountManager.getInstance().isLoggedIn()));
        assertFalse(app.getSharedPreferences("LoginData", Context.MODE_PRIVATE).contains("userToken" + user));
        // The home intent is read from the settings activity's own record of started activities.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
