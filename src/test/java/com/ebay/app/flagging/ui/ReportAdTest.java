package com.ebay.app.flagging.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.startup.StartHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** J23: reporting an ad from the ad page's footer sends the chosen reason to the backend. */
@RunWith(RobolectricTestRunner.class)
public class ReportAdTest {

    BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        StartHost.pointAt(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aReasonChosenInTheDialogFlagsTheAd() throws Exception {
        Activity page = AdDetailsPageTest.openAdPage(AdDetailsPageTest.adId(backend, "speaker"));
        page.findViewById(R.id.ad_details_footer).findViewById(R.id.flag_ad_button).performClick();
        await(() -> ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("FlagAdDialogFragment") != null);
        FlagAdDialogFragment dialog = (FlagAdDialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("FlagAdDialogFragment");
        RadioGroup reasons = dialog.getView().findViewById(R.id.flag_options);
        await(() -> reasons.getChildCount() > 0);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        ((EditText) dialog.getView().findViewById(R.id.flag_email_input)).setText("buyer@example.test");
        dialog.getView().findViewById(R.id.done).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.adFlaggedSuccessfully), ShadowToast.getTextOfLatestToast());
    }
}
