package com.ebay.app.userAccount.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;

/**
 * Error paths: the backend refuses a wrong password and the login screen shows its failure
 * dialog; an empty e-mail is refused on the screen with the field's error.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRefusedTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void wrongPasswordIsRefusedAndShown() throws Exception {
        LoginActivity activity = LoginTest.signIn("wrong-password");
        assertTrue(StartHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("errorDialog") != null));
        assertFalse(UserAccountManager.getInstance().isLoggedIn());

        EditText email = activity.findViewById(R.id.new_login_fragment_email);
        email.setText("");
        activity.findViewById(R.id.new_login_fragment_continue).performClick();
        assertEquals(activity.getString(R.string.Registration_invalid_email), String.valueOf(email.getError()));
    }

}
