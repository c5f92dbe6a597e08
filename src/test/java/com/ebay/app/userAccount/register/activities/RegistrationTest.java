package com.ebay.app.userAccount.register.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** J30: from the sign-in screen's create-account link, the native sign-up creates the user in the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void registersFromTheSignInScreen() throws Exception {
        String email = "fresh@example.test";
        LoginActivity login = (LoginActivity) StartHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.new_login_choice_create_account).performClick();
        RegistrationActivity activity = (RegistrationActivity) StartHost.open(shadowOf(login).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.registrationGetStartedName)).setText("Fresh");
        ((EditText) activity.findViewById(R.id.registrationGetStartedEmailText)).setText(email);
        ((EditText) activity.findViewById(R.id.registrationGetStartedPasswdText)).setText("secret12345");
        activity.findViewById(R.id.registrationGetStartedContinueButton).performClick();
        assertTrue(StartHost.waitFor(() -> activity.findViewById(R.id.registration_add_photo_skip_button) != null));
        activity.findViewById(R.id.registration_add_photo_skip_button).performClick();
        // The stand-in mails the new (pending) account its activation; without auto-login the app signs it in.
        assertTrue(StartHost.waitFor(() -> backend.server.lastMail(email) != null));
        assertTrue(StartHost.waitFor(() -> email.equals(UserAccountManager.getInstance().getLoggedInAsUser())));
    }
}
