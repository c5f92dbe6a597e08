/*
 * Opens browse with the shared helper and waits until the header's title starts with "United
 * Kingdom". It then taps the change-location button, picks London through the shared location
 * chooser, and waits until the title contains London.
 */
package com.ebay.app.search.browse.activities;

import static com.ebay.app.search.SearchHost.waitFor;

import android.view.View;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The browse screen's header shows the chosen location; its button opens the location choice, and a new choice shows there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowseLocationHeaderTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void headerShowsTheLocationAndItsButtonChangesIt() throws Exception {
        SearchHost.awaitTrees();
        BrowseActivity activity = BrowseCategoriesTest.browse();
        View header = activity.findViewById(R.id.browse_list_header);
        TextView location = header.findViewById(R.id.title);
        // startsWith rather than equals, so text after the location name does not fail the wait.
        waitFor(() -> location.getText().toString().startsWith("United Kingdom"));
        header.findViewById(R.id.change_location).performClick();
        SearchHost.chooseLocation(activity, "London");
        // The same title view is read again, so the header updates in place rather than being
        // replaced.
        waitFor(() -> location.getText().toString().contains("London"));
    }
}
