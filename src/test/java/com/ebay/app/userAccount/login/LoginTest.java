/*
 * Opens the login screen with an args bundle flagged userLoginOnly, types the buyer's e-mail and a
 * given password, and presses continue. The test then polls until the account manager reports a
 * signed-in user. The open-and-submit step is a package-level static helper, so the refusal test
 * in this package can submit a wrong password through the same path.
 */
package com.ebay.app.userAccount.login;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;

/** Signing in with e-mail and password on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void signsInWithEmailAndPassword() throws Exception {
        // The returned activity goes unused here; the outcome is read from the account manager.
        LoginActivity activity = signIn("secret123");
        assertTrue(StartHost.waitFor(() -> UserAccountManager.getInstance().isLoggedIn()));
    }

    /** Opens the login screen as the app's sign-in request does and submits the buyer's e-mail. */
    static LoginActivity signIn(String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        Bundle args = new Bundle();
        // The flag sits inside a nested Bundle stored under the "args" extra, not as a top-level
        // extra on the intent.
        args.putBoolean("userLoginOnly", true);
        intent.putExtra("args", args);
        // The fields are looked up right after opening, with no sign-in choice to click first, so
        // they must already exist once the activity is open.
        LoginActivity activity = (LoginActivity) StartHost.open(intent);
        ((EditText) activity.findViewById(R.id.new_login_fragment_email)).setText("buyer@example.test");
        ((EditText) activity.findViewById(R.id.new_login_fragment_password)).setText(password);
        activity.findViewById(R.id.new_login_fragment_continue).performClick();
        // Returns without waiting; each caller polls for the outcome it expects.
        return activity;
    }
}
