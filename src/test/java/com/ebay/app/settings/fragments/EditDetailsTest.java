/*
 * Turns on the account-details click-out with a config subclass that also supplies the target URL,
 * signs in, and finds the click-out row in the settings list. Clicking that row must show a
 * confirmation dialog with the edit, Cancel and Continue texts. Pressing Continue must start a
 * VIEW intent whose data is exactly that URL. The config's answer and the expected intent data
 * share one constant, so the two cannot drift apart.
 */
package com.ebay.app.settings.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.drarotor.android.UkAppConfig;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.preferences.ClickoutPreference;
import com.ebay.app.settings.activities.SettingsActivity;

/** The settings row that edits the account details asks first, then opens the site's page. */
@RunWith(RobolectricTestRunner.class)
public class EditDetailsTest {

    /**
     * Any URL would do; the test checks only that the URL the config returns is the one the
     * started intent carries.
     */
    private static final String URL = "https://www.marketplace.example/account/details";

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /** The built site's config leaves the click-out off; this site's config turns it on. */
    public static class AccountDetailsSiteConfig extends UkAppConfig {
        @Override
        public boolean isAccountDetailsClickOutEnabled() {
            return true;
        }

        @Override
        public String getAccountDetailsSettingsClickOutUrl() {
            return URL;
        }
    }

    @Test
    public void editDetailsAsksThenOpensThePage() throws Exception {
        // The config is set first, before sign-in and before the settings screen is created.
        AppConfig.setInstance(new AccountDetailsSiteConfig());
        PostingHost.signIn(PostingHost.SELLER);
        Activity settings = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        ListView rows = settings.findViewById(android.R.id.list);
        // Finds the first ClickoutPreference by scanning; there is no upper bound, so the test
        // relies on such a row being present.
        int row = 0;
        while (!(rows.getAdapter().getItem(row) instanceof ClickoutPreference)) {
            row++;
        }
        rows.performItemClick(null, row, row);
        // Runs the work the row click posted so that the confirmation dialog has been shown before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestDialog gives the dialog shown most recently, which here is the one the row
        // click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(StartHost.shown(dialog.getWindow().getDecorView(), "Edit my account details"));
        assertNotNull(StartHost.shown(dialog.getWindow().getDecorView(), "Cancel"));
        // The same lookup that the two checks above assert non-null returns the Continue view,
        // which is clicked directly.
        StartHost.shown(dialog.getWindow().getDecorView(), "Continue").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is opened through an intent that the settings activity starts; both its action
        // and its exact data string are compared.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(URL, page.getDataString());
    }
}
