/*
 * Opens the favorites screen as a guest and asks it to go to saved searches; the intent that gets
 * started must target the login activity instead. The test opens that login intent, chooses sign
 * in, enters the buyer's credentials and continues. The login screen must then finish and start
 * the saved-search activity that was first asked for. Both hops are read from Robolectric's
 * records of started activities and opened by hand.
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
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;

/** A guest who asks for a screen that needs an account signs in first and then lands on that screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountRedirectTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void signingInLandsOnTheAskedScreen() throws Exception {
        // No sign-in happens before this, so gotoActivity is called with no user logged in.
        BaseDrawerActivity from = (BaseDrawerActivity) StartHost.open(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        from.gotoActivity(SavedSearchActivity.class);
        // The request for saved searches comes back as a login intent, read from the favorites
        // screen's records.
        Intent login = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Activity page = StartHost.open(login);
        page.findViewById(R.id.new_login_choice_sign_in).performClick();
        // Runs posted work so the e-mail form is in place before its fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.new_login_fragment_email)).setText("buyer@example.test");
        ((EditText) page.findViewById(R.id.new_login_fragment_password)).setText("secret123");
        page.findViewById(R.id.new_login_fragment_continue).performClick();
        // The next-started check below is made only once the login is reported and the screen is
        // finishing.
        assertTrue(StartHost.waitFor(() -> UserAccountManager.getInstance().isLoggedIn() && page.isFinishing()));
        // Read from the login activity's own records, which shows it started the screen asked for
        // before sign-in.
        assertEquals(SavedSearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
