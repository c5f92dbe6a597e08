/*
 * Signs in as the seller, builds the display-name activity, enters a name and clicks the set
 * button. The activity must finish with RESULT_OK. The backend's profile for the signed-in user's
 * id must then come to contain the entered name.
 */
package com.ebay.app.messageBox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.userAccount.UserAccountManager;

/** The signed-in user chooses the name the other side sees; the backend keeps it and the chat goes on. */
@RunWith(RobolectricTestRunner.class)
public class DisplayNamePromptTest {

    @Rule public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void savesTheName() {
        // Sign-in must happen first; the profile URL below is built from the logged-in user's id.
        PostingHost.signIn(PostingHost.SELLER);
        Activity prompt = Robolectric.buildActivity(MessageBoxDisplayNameActivity.class).setup().get();
        ((EditText) prompt.findViewById(R.id.display_name_edit_text)).setText("Sam from York");
        prompt.findViewById(R.id.set_display_name_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertTrue(prompt.isFinishing());
        String id = UserAccountManager.getInstance().getLoggedInUserId();
        // The name reaches the backend asynchronously, so the profile is fetched again until it
        // contains the name.
        assertTrue(StartHost.waitFor(() -> PostingHost.get(backend.server.capiUrl() + "users/" + id + "/profile")
                .contains("Sam from York")));
    }
}
