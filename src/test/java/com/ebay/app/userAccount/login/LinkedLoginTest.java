package com.ebay.app.userAccount.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.drarotor.android.beta.R;
import com.ebay.app.common.activities.ExternalDeepLinkActivity;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity;

/** With the app running, a sign-in link opens the linked login screen; signing in goes on home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class LinkedLoginTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void signsInFromALink() throws Exception {
        // The app is launched before the link is built and sent, so a running app handles the
        // link.
        StartHost.launch(backend.server, 30_000);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://login"))
                .setClass(RuntimeEnvironment.getApplication(), ExternalDeepLinkActivity.class);
        // follow returns the activity the link finally opens, and its class is checked on the next
        // line.
        Activity activity = StartHost.follow(link, 10_000);
        assertEquals(LinkedLoginActivity.class, activity.getClass());
        activity.findViewById(R.id.new_login_choice_sign_in).performClick();
        // The e-mail form appears only after the sign-in choice is clicked, so the test waits for
        // its field to exist before filling it.
        StartHost.waitFor(() -> activity.findViewById(R.id.new_login_fragment_email) != null);
        ((EditText) activity.findViewById(R.id.new_login_fragment_email)).setText("buyer@example.test");
        ((EditText) activity.findViewById(R.id.new_login_fragment_password)).setText("secret123");
        activity.findViewById(R.id.new_login_fragment_continue).performClick();
        // A login alone is not enough: the screen must also be finishing before the
        // started-activity check below can be relied on.
        assertTrue(StartHost.waitFor(() -> UserAccountManager.getInstance().isLoggedIn() && activity.isFinishing()));
        // Read from the application's queue of started activities, not the login activity's own.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
