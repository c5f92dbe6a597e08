/*
 * Opens an ad page against this test's backend, taps Email and checks three things: the licence
 * dialog is present, no activity has started, and the helper still wants the licence shown.
 * Accepting the licence must then start an activity and clear that need. The main looper is idled
 * after each click so that the dialog, and later the start, have happened before the checks run.
 */
package com.ebay.app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.startup.StartHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-mailing the poster from the ad page waits for the licence (EULA) to be accepted. */
@RunWith(RobolectricTestRunner.class)
public class EulaBeforeContactTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void contactingWaitsForAcceptance() throws Exception {
        Activity page = AdDetailsPageTest.openAdPage("table"); // its contact bar shows Email
        View email = page.findViewById(R.id.contact_email);
        assertTrue(email.isShown());
        email.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ActionDialog eula = (ActionDialog) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("eulaDialog");
        assertNotNull(eula);
        // Null here shows that the click started nothing before acceptance. getNextStartedActivity
        // also takes the intent off the queue, so the later check sees only what followed
        // acceptance.
        assertNull(shadowOf(page.getApplication()).getNextStartedActivity());
        assertEquals(true, new EulaDialogHelper().shouldShowEula());

        eula.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(false, new EulaDialogHelper().shouldShowEula());
    }
}
