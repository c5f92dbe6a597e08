/*
 * Starts as a guest on favorites and asks for the my-ads details screen, then opens the started
 * intent and signs in as the seller from its sign-in choice. Once the login is reported, the
 * backend server is stopped. The screen must still finish and start the my-ads details activity.
 * Because the server stops only after the login, sign-in itself succeeds and only the work after
 * it meets a dead network.
 */
package com.ebay.app.userAccount.redirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.favorites.activities.FavoritesActivity;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.userAccount.UserAccountManager;

/** A guest signs in for one of their ads; the network drops before the ads load, and the sign-in still moves on to the ad's screen. */
@RunWith(RobolectricTestRunner.class)
public class RedirectFetchFailureTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void aFailedAdFetchStillLeavesTheSignIn() throws Exception {
        BaseDrawerActivity from = (BaseDrawerActivity) StartHost.open(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        from.gotoActivity(MyAdsAdDetailsActivity.class);
        // The started intent is opened without checking its class; clicking its sign-in choice
        // below needs that view to be present.
        Activity page = StartHost.open(shadowOf(from).getNextStartedActivity());
        page.findViewById(R.id.new_login_choice_sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.new_login_fragment_email)).setText("seller@example.test");
        ((EditText) page.findViewById(R.id.new_login_fragment_password)).setText("secret123");
        page.findViewById(R.id.new_login_fragment_continue).performClick();
        // This wait has to end before the server stops, or the sign-in itself would fail instead
        // of the loading that follows it.
        assertTrue(StartHost.waitFor(() -> UserAccountManager.getInstance().isLoggedIn()));
        backend.server.stop(); // the network drops while the sign-in finishes
        // The screen must finish even though anything it asks the server for after sign-in cannot
        // get through.
        assertTrue(StartHost.waitFor(page::isFinishing));
        // The recorded next activity must be the details screen asked for before sign-in.
        assertEquals(MyAdsAdDetailsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
