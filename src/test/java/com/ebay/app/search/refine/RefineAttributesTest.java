package com.ebay.app.search.refine;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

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

import java.time.Duration;

/** J14: in Motors > Cars the refine drawer offers the makes, then the chosen make's models; each choice narrows the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RefineAttributesTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void makeThenModelNarrowsCars() throws Exception {
        SearchHost.awaitTrees();
        SearchAdListActivity results = PostingHost.shown(SearchHost.search(""));
        SearchHost.waitFor(() -> list(results).getChildCount() > 0);
        StartHost.shown(results, "Refine").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = results.findViewById(R.id.refine_container_recyclerview);
        tap(rows, "Category");
        tap(rows, "Motors");
        choose(rows, "Category", "Cars");
        tap(rows, "Make");
        assertNull(row(rows, "Model")); // offered once a make is chosen
        choose(rows, "Make", "Ford");
        tap(rows, "Model");
        choose(rows, "Model", "Focus");
        SearchHost.waitFor(() -> StartHost.shown(results, "Showing 0 results") != null);
        choose(rows, "Model", "Fiesta");
        SearchHost.waitFor(() -> StartHost.shown(results, "Showing 1 result") != null);
        StartHost.shown(results, "Apply").performClick();
        SearchHost.waitFor(() -> list(results).getAdapter() != null && list(results).getAdapter().getItemCount() == 1
                && "Small hatchback".equals(((Ad) ((AdListRecyclerViewAdapter) list(results).getAdapter()).getItemAtPosition(0)).getTitle()));
    }

    private static RecyclerView list(SearchAdListActivity results) {
        return results.findViewById(R.id.adRecyclerView);
    }

    /** Taps, once it shows, the drawer's row whose first words are the title. */
    private static void tap(RecyclerView rows, String title) {
        SearchHost.waitFor(() -> row(rows, title) != null);
        row(rows, title).performClick();
    }

    /** Taps the value's row and waits until the drawer shows it chosen under the title. */
    private static void choose(RecyclerView rows, String title, String value) {
        tap(rows, value);
        SearchHost.waitFor(() -> row(rows, title + "][" + value) != null);
    }

    private static View row(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).isShown() && SearchHost.texts(rows.getChildAt(i)).startsWith("[" + title + "]")) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
