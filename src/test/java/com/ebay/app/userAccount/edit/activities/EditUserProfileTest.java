/*
 * Signs in, opens my ads, taps the profile image to reach the edit-profile screen, replaces the
 * display name and presses the done menu item. Success is judged on the server side: the test
 * fetches the seller's profile from the server's CAPI URL and waits until the response contains
 * the new name.
 */
package com.ebay.app.userAccount.edit.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.PostingHost;

/** From the profile block on my ads, a changed display name is saved to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditUserProfileTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void savesChangedName() throws Exception {
        PostingHost.signIn(PostingHost.SELLER);
        Activity myAds = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAdsActivity.class));
        // A click before a listener is attached would do nothing, so the test first waits until
        // the image has one.
        assertTrue(StartHost.waitFor(() -> myAds.findViewById(R.id.userProfileImage).hasOnClickListeners()));
        myAds.findViewById(R.id.userProfileImage).performClick();
        EditUserProfileActivity edit = PostingHost.shown((EditUserProfileActivity) StartHost.open(shadowOf(myAds).getNextStartedActivity()));
        EditText name = edit.findViewById(R.id.user_profile_name_edit);
        // A non-empty name shows the current profile has reached the field, so a later load cannot
        // overwrite the text set below.
        assertTrue(StartHost.waitFor(() -> name.getText().length() > 0));
        name.setText("Sam Renamed");
        // clickMenuItem fires the options-menu item with the done id, the same path a tap on that
        // toolbar action takes.
        shadowOf(edit).clickMenuItem(R.id.done);
        // "users/" is appended straight to capiUrl, so that URL has to end with a slash for the
        // profile path to be valid.
        assertTrue(StartHost.waitFor(() -> PostingHost.get(backend.server.capiUrl() + "users/" + PostingHost.SELLER + "/profile").contains("Sam Renamed")));
    }
}
