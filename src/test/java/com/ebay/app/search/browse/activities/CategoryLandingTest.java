/*
 * Browses Motors then Cars and checks that Cars starts the category landing screen rather than a
 * results list. It opens that screen from the recorded intent and checks that its recycler holds
 * six items. It then waits for the Ford button, clicks it, and checks that the started results
 * intent carries search parameters with category "9311" and vehicle_make "ford".
 */
package com.ebay.app.search.browse.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.models.SearchParameters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Browsing into the site's landing category (Cars) opens its landing screen with its widgets; a top brand opens that brand's results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CategoryLandingTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void landingCategoryShowsWidgets() throws Exception {
        SearchHost.awaitTrees();
        BrowseActivity browse = BrowseCategoriesTest.browse();
        BrowseCategoriesTest.click(browse, "Motors");
        BrowseCategoriesTest.click(browse, "Cars");
        // Clicking Cars only records the intent, so the landing screen is opened by hand on the
        // next lines.
        Intent next = shadowOf(browse).getNextStartedActivity();
        assertEquals(CategoryLandingScreenActivity.class.getName(), next.getComponent().getClassName());
        CategoryLandingScreenActivity landing = (CategoryLandingScreenActivity) StartHost.open(next);
        // Read right after opening, with no wait, so the six items must already be in the adapter
        // once the screen is set up.
        assertEquals(6, ((RecyclerView) landing.findViewById(R.id.categoryLandingRecyclerView)).getAdapter().getItemCount());
        // Find cars: the top brands carry the labels of the category's metadata; a brand opens its results.
        waitFor(() -> brand(landing, "Ford") != null);
        brand(landing, "Ford").performClick();
        // peek leaves the intent queued, so the following get returns that same intent.
        waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null);
        Intent results = shadowOf(landing).getNextStartedActivity();
        assertEquals(BrowseAdListActivity.class.getName(), results.getComponent().getClassName());
        // The parameters sit in a bundle under "args" with the key "search-parameters". The brand
        // label "Ford" is expected to become the lowercase attribute value "ford".
        SearchParameters params = results.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("9311", params.getCategoryId());
        assertEquals("ford", params.getAttributes().get("vehicle_make"));
    }

    /**
     * Scans the direct children of the brand container, casting each to TextView, and returns the
     * first whose text equals the label. It returns null if the container is missing or no child
     * matches; a child that is not a TextView throws ClassCastException.
     */
    private static View brand(CategoryLandingScreenActivity landing, String label) {
        ViewGroup brands = landing.findViewById(R.id.button_container);
        for (int i = 0; brands != null && i < brands.getChildCount(); i++) {
            if (label.equals(((TextView) brands.getChildAt(i)).getText().toString())) {
                return brands.getChildAt(i);
            }
        }
        return null;
    }
}
