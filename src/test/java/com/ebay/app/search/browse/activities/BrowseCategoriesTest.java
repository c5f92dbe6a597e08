/*
 * Opens the browse screen against the backend rule and waits until the Motors row shows a child
 * count of "1". It then clicks For Sale and then Bikes, and checks that the next started activity
 * is the browse ad list. The static helpers are shared with the other browse tests: browse builds
 * the screen, row scans the attached list rows by title, and click waits for that row and performs
 * an item click on it.
 */
package com.ebay.app.search.browse.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Browse lists the top categories with their ad counts; a leaf opens its results list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowseCategoriesTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void categoriesShowCountsAndLeafOpensResults() throws Exception {
        SearchHost.awaitTrees();
        BrowseActivity activity = browse();
        // The condition passes only once the Motors row exists and its count text reads exactly
        // "1".
        waitFor(() -> row(activity, "Motors") != null
                && "1".equals(((TextView) row(activity, "Motors").findViewById(R.id.child_count)).getText().toString()));
        click(activity, "For Sale");
        click(activity, "Bikes");
        // Robolectric records the intent that the Bikes click starts without launching it, so its
        // target class can be checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseAdListActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * setup drives BrowseActivity through create, start and resume with an explicit intent to its
     * own class.
     */
    static BrowseActivity browse() {
        return Robolectric.buildActivity(BrowseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)).setup().get();
    }

    /** Clicks the row of that title once it shows. */
    static void click(BrowseActivity activity, String title) throws InterruptedException {
        // row only sees attached children, so this wait covers rows that appear after loading or
        // layout.
        waitFor(() -> row(activity, title) != null);
        ListView list = activity.findViewById(R.id.browseListView);
        View row = row(activity, title);
        // performItemClick takes the adapter position, not the child index. With the first visible
        // position at 2, the child at index 1 is adapter position 3.
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
    }

    static View row(BrowseActivity activity, String title) {
        ListView list = activity.findViewById(R.id.browseListView);
        // A missing list view returns null instead of throwing. Only attached rows are searched,
        // so a title scrolled off screen is not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.title);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Returns null when no attached row's title matches the text exactly.
        return null;
    }
}
