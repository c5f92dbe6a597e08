package com.ebay.app.userAccount.register.activities;

import static com.ebay.app.common.startup.StartHost.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;

/** From the sign-in screen's "create an account", the native sign-up creates the user in the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void registersFromTheSignInScreen() throws Exception {
        String email = "fresh@example.test";
        RegistrationActivity activity = register(email).get();
        assertTrue(StartHost.waitFor(() -> shown(activity, "skip") != null));
        shown(activity, "skip").performClick();
        // The stand-in mails the new (pending) account its activation; without auto-login the app signs it in.
        assertTrue(StartHost.waitFor(() -> backend.server.lastMail(email) != null));
        assertTrue(StartHost.waitFor(() -> email.equals(UserAccountManager.getInstance().getLoggedInAsUser())));
    }

    /**
     * On the sign-in screen, whose choice screen starts inside the window, taps "create an account"
     * and fills in and sends the registration form.
     */
    static ActivityController<RegistrationActivity> register(String email) throws Exception {
        LoginActivity login = (LoginActivity) StartHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), true);
        int[] top = new int[2];
        login.findViewById(R.id.toolbarless_login_registration_base_layout).getLocationInWindow(top);
        assertTrue("choice screen starts at " + top[1], top[1] >= 0);
        shown(login, "create an account").performClick();
        ActivityController<RegistrationActivity> controller =
                Robolectric.buildActivity(RegistrationActivity.class, shadowOf(login).getNextStartedActivity()).setup().windowFocusChanged(true);
        RegistrationActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.registrationGetStartedName)).setText("Fresh");
        ((EditText) activity.findViewById(R.id.registrationGetStartedEmailText)).setText(email);
        ((EditText) activity.findViewById(R.id.registrationGetStartedPasswdText)).setText("secret12345");
        activity.findViewById(R.id.registrationGetStartedContinueButton).performClick();
        return controller;
    }
}
