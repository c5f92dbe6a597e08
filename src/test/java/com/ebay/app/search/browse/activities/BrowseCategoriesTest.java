package com.ebay.app.search.browse.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.android.beta.R;
import com.ebay.app.search.SearchHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** J12: browse lists the top categories with their ad counts; a leaf opens its results list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowseCategoriesTest {

    @Test
    public void categoriesShowCountsAndLeafOpensResults() throws Exception {
        BackendServer backend = SearchHost.start();
        try {
            BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class)).setup().get();
            waitFor(() -> row(activity, "Motors") != null
                    && "1".equals(((TextView) row(activity, "Motors").findViewById(R.id.child_count)).getText().toString()));

            ListView list = activity.findViewById(R.id.browseListView);
            View motors = row(activity, "Motors");
            list.performItemClick(motors, list.indexOfChild(motors) + list.getFirstVisiblePosition(), 0);
            waitFor(() -> row(activity, "Cars") != null);
            View cars = row(activity, "Cars");
            ListView sub = activity.findViewById(R.id.browseListView);
            sub.performItemClick(cars, sub.indexOfChild(cars) + sub.getFirstVisiblePosition(), 0);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(BrowseAdListActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            backend.stop();
        }
    }

    private static View row(BrowseActivity activity, String title) {
        ListView list = activity.findViewById(R.id.browseListView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.title);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
