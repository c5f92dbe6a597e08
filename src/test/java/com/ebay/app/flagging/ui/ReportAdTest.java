/*
 * Opens an ad page, hides its window, and clicks the flag button in its footer, which adds a
 * dialog fragment tagged FlagAdDialogFragment. The test checks the first reason radio button,
 * enters a contact email, and presses done. The backend's answer is seen only through the latest
 * toast, which must carry the flagged-successfully string.
 */
package com.ebay.app.flagging.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.startup.StartHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reporting an ad from the ad page's footer sends the chosen reason to the backend. */
@RunWith(RobolectricTestRunner.class)
public class ReportAdTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void aReasonChosenInTheDialogFlagsTheAd() throws Exception {
        Activity page = AdDetailsPageTest.openAdPage("speaker");
        // The page's window is left hidden: shown, its views never settle once the dialog opens over it.
        AdDetailsPageTest.setShown(page, false);
        page.findViewById(R.id.ad_details_footer).findViewById(R.id.flag_ad_button).performClick();
        // The dialog is added asynchronously; after this wait the fragment lookup on the next line
        // returns it.
        StartHost.waitFor(() -> ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("FlagAdDialogFragment") != null);
        FlagAdDialogFragment dialog = (FlagAdDialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("FlagAdDialogFragment");
        RadioGroup reasons = dialog.getView().findViewById(R.id.flag_options);
        // Reason buttons are added to the group after the dialog shows, so getChildAt(0) needs at
        // least one child to exist.
        StartHost.waitFor(() -> reasons.getChildCount() > 0);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        ((EditText) dialog.getView().findViewById(R.id.flag_email_input)).setText("buyer@example.test");
        dialog.getView().findViewById(R.id.done).performClick();
        // Waiting for the toast gives the flag request time to answer; the assert then confirms it
        // was this toast and not an earlier one.
        StartHost.waitFor(() -> page.getString(R.string.adFlaggedSuccessfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.adFlaggedSuccessfully), ShadowToast.getTextOfLatestToast());
    }
}
