package com.ebay.app.userAccount.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ebay.app.common.startup.StartHost;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;

/** J28 error path: the backend refuses a wrong password; the login screen shows its failure dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginRefusedTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void wrongPasswordIsRefusedAndShown() throws Exception {
        LoginActivity activity = LoginTest.signIn("wrong-password");
        assertTrue(LoginTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("errorDialog") != null));
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
    }

}
