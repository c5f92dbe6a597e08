/*
 * Puts the app in bucket "b_on" of "sBrowseHeaderTest" before any screen opens, then taps the
 * header's change-location button and takes the started-for-result intent. The test drives that
 * screen itself: it opens the recorded intent, types a place and saves. It then hands the screen's
 * result code and result intent back to the browse activity, whose header must then show Camden.
 */
package com.ebay.app.search.browse.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.ShadowMapEngine;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.LocationSearchActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** In the browse header test's bucket B, the header's button opens the full-screen location search; the place saved there shows in the header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {ShadowPlayServices.class, ShadowMapEngine.class})
public class BrowseLocationSearchTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void placeSavedInLocationSearchShowsInTheHeader() throws Exception {
        // The bucket is set before browse is built, so the screen starts inside it.
        StartHost.bucket("sBrowseHeaderTest", "b_on");
        SearchHost.awaitTrees();
        BrowseActivity browse = BrowseCategoriesTest.browse();
        View header = browse.findViewById(R.id.browse_list_header);
        header.findViewById(R.id.change_location).performClick();
        // Robolectric records the started-for-result intent without launching it; the same intent
        // is reused below to match the result to the request.
        ShadowActivity.IntentForResult started = shadowOf(browse).getNextStartedActivityForResult();
        LocationSearchActivity screen = (LocationSearchActivity) StartHost.open(started.intent, true);
        // Passed the partial text "camd" and the place "Camden" that should be picked.
        SearchHost.typePlace(screen, "camd", "Camden");
        StartHost.shown(screen, "Save").performClick();
        // Robolectric does not pass results between separately built activities, so the location
        // screen's result code and intent are delivered to browse by hand; without this the header
        // would never change.
        shadowOf(browse).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TextView location = header.findViewById(R.id.title);
        waitFor(() -> location.getText().toString().contains("Camden"));
    }
}
