/*
 * Opens a seeded vehicle ad's page and taps the first row of its extended-info section. It checks
 * that the queued intent targets ExtendedInfoActivity, and that opening it logs a page view whose
 * name ends in "Vehicledetails". It then checks that the new page's content shows the backend's
 * values. shows walks a view tree depth first, and the test polls it because the details fill in
 * after the activity opens.
 */
package com.ebay.app.common.adDetails.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.AdDetailsPageTest;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.startup.StartHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A vehicle ad's details row opens the extended-info page, logged as a page view, which shows what the backend holds for it. */
@RunWith(RobolectricTestRunner.class)
public class ExtendedInfoActivityTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    /**
     * Matches only a TextView whose whole text equals the argument, so "52000 miles" would not
     * match "52000". It recurses into every child of a ViewGroup and returns on the first hit.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theVehicleDetailsShowOnTheirOwnPage() throws Exception {
        Activity page = AdDetailsPageTest.openAdPage("hatchback");
        ViewGroup rows = page.findViewById(R.id.ad_details_extended_info);
        assertEquals(View.VISIBLE, rows.getVisibility());
        rows.getChildAt(0).performClick();
        // Robolectric only records the started intent, so its target class can be checked before
        // StartHost.open runs it.
        Intent next = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(ExtendedInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity info = StartHost.open(next);
        String logged = AnalyticsUtils.getRecentPageViewName();
        assertTrue(logged, logged.endsWith("Vehicledetails"));
        View content = info.findViewById(R.id.content_area);
        // 52000 is one of the backend's values for the seeded ad, so waiting for it proves the
        // details have arrived. The heading is checked only once, after that.
        assertTrue(StartHost.waitFor(() -> shows(content, "52000")));
        assertTrue(shows(content, "Vehicle details"));
    }
}
