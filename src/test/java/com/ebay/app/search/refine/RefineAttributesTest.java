/*
 * Runs an empty-keyword search on a tall screen, opens the refine drawer and narrows the category
 * to Motors > Cars. It picks the make Ford and then a model, checking the live count text for
 * Focus (0) and Fiesta (1). It then applies and waits for the list to hold only "Small hatchback".
 * Drawer rows are found by their bracketed text through SearchHost, and choose waits until a row
 * reads the title and chosen value together.
 */
package com.ebay.app.search.refine;

import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.SearchAdListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** In Motors > Cars the refine drawer offers the makes, then the chosen make's models; each choice narrows the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RefineAttributesTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void makeThenModelNarrowsCars() throws Exception {
        SearchHost.awaitTrees();
        SearchAdListActivity results = PostingHost.shown(SearchHost.search(""));
        // The drawer is opened only after the first results have shown.
        SearchHost.waitFor(() -> list(results).getChildCount() > 0);
        RecyclerView rows = SearchHost.openRefine(results);
        SearchHost.tapRefineRow(rows, "[Category]");
        SearchHost.tapRefineRow(rows, "[Motors]");
        choose(rows, "Category", "Cars");
        SearchHost.tapRefineRow(rows, "[Make]");
        // Model is absent before a make is chosen, so it appearing later shows it depends on that
        // choice.
        assertNull(SearchHost.refineRow(rows, "[Model]")); // offered once a make is chosen
        choose(rows, "Make", "Ford");
        SearchHost.tapRefineRow(rows, "[Model]");
        choose(rows, "Model", "Focus");
        // The count text updates with each choice before Apply and is matched exactly, so "Showing
        // 0 results" and the singular "Showing 1 result" must read word for word.
        SearchHost.waitFor(() -> StartHost.shown(results, "Showing 0 results") != null);
        choose(rows, "Model", "Fiesta");
        SearchHost.waitFor(() -> StartHost.shown(results, "Showing 1 result") != null);
        StartHost.shown(results, "Apply").performClick();
        // After Apply, three conditions are polled together: an adapter is set, it holds exactly
        // one ad, and that ad's title is "Small hatchback".
        SearchHost.waitFor(() -> list(results).getAdapter() != null && list(results).getAdapter().getItemCount() == 1
                && "Small hatchback".equals(((Ad) ((AdListRecyclerViewAdapter) list(results).getAdapter()).getItemAtPosition(0)).getTitle()));
    }

    /**
     * Looked up on each call rather than kept, so a replaced list view is still found.
     */
    private static RecyclerView list(SearchAdListActivity results) {
        return results.findViewById(R.id.adRecyclerView);
    }

    /** Taps the value's row and waits until the drawer shows it chosen under the title. */
    private static void choose(RecyclerView rows, String title, String value) {
        // A value row is matched as "[value]", and the chosen state as "[title][value]", for
        // example "[Make][Ford]".
        SearchHost.tapRefineRow(rows, "[" + value + "]");
        SearchHost.waitFor(() -> SearchHost.refineRow(rows, "[" + title + "][" + value + "]") != null);
    }
}
