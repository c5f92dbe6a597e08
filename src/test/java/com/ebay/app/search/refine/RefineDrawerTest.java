/*
 * Starts a search with no keyword from the search screen, opens the results from the recorded
 * intent and waits for four ads. In the refine drawer it first sorts by lowest price and checks
 * the title order. It then picks For Sale, tries the Free price type, switches to a price range
 * with 100 in its second field, filters locations by "Lon" and picks London, and waits for one
 * result, "Bluetooth speaker". Helpers read the list's adapter, tap only shown views, type and
 * then advance the main looper, and pick drawer rows by view-holder class.
 */
package com.ebay.app.search.refine;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.activities.SearchAdListActivity;

import com.ebay.app.search.refine.adapters.viewHolders.QuickFilterViewHolder;
import com.ebay.app.search.refine.adapters.viewHolders.TextEntryViewHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** From an empty-keyword search, sorting by lowest price orders the results; refining by category, price type, price and location in the drawer narrows the results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RefineDrawerTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void refiningNarrowsResults() throws Exception {
        SearchHost.awaitTrees();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // An empty keyword searches every ad of the root category.
        search.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
        // The search screen's started intent is only recorded, so the results activity is built
        // from it by hand.
        SearchAdListActivity activity = PostingHost.shown(Robolectric.buildActivity(SearchAdListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get());
        // The adapter can be null before the list is set up, so that is checked before counting
        // the four ads.
        waitFor(() -> results(activity) != null && results(activity).getItemCount() == 4);
        RecyclerView rows = SearchHost.openRefine(activity);
        SearchHost.tapRefineRow(rows, "[Sort by]");
        SearchHost.tapRefineRow(rows, "[Lowest price]");
        // tap asserts that Done is shown, so a drawer that did not open fails here instead of
        // clicking a hidden view.
        tap(activity.findViewById(R.id.done));
        // Compared as the list's toString form, with four titles expected; "Road bike, 54cm frame"
        // is a single title that contains a comma.
        waitFor(() -> titles(activity).equals("[Bluetooth speaker, Oak dining table, Road bike, 54cm frame, Small hatchback]"));
        // The returned list is not kept; the rows view from the first opening is used for the rest
        // of the test.
        SearchHost.openRefine(activity);
        SearchHost.tapRefineRow(rows, "[Category]");
        SearchHost.tapRefineRow(rows, "[For Sale]");
        waitFor(() -> SearchHost.refineRow(rows, "[Category][For Sale]") != null);
        SearchHost.tapRefineRow(rows, "[Price]");
        SearchHost.tapRefineRow(rows, "[Free]"); // a chosen price type other than a range reads in the row
        waitFor(() -> SearchHost.refineRow(rows, "[Price][Free]") != null);
        // Any and then Price Range move from the Free type to a range, whose fields show as two
        // TextEntryViewHolder rows.
        SearchHost.tapRefineRow(rows, "[Any]");
        SearchHost.tapRefineRow(rows, "[Price Range]");
        waitFor(() -> rows(rows, TextEntryViewHolder.class).size() == 2);
        // Only the second of the two entry rows is filled, with "100".
        type(rows(rows, TextEntryViewHolder.class).get(1).findViewById(R.id.refineTextEntryEditText), "100");
        // Waits until no row reads Price with an empty value, "[Price][]".
        waitFor(() -> SearchHost.refineRow(rows, "[Price][]") == null);
        SearchHost.tapRefineRow(rows, "[Location]");
        waitFor(() -> !rows(rows, QuickFilterViewHolder.class).isEmpty());
        // "Lon" goes into the first quick-filter row, narrowing the location rows so London can be
        // tapped.
        type(rows(rows, QuickFilterViewHolder.class).get(0).findViewById(R.id.quick_filter_edit_text), "Lon");
        SearchHost.tapRefineRow(rows, "[London]");
        waitFor(() -> SearchHost.refineRow(rows, "[Location][London]") != null);
        tap(activity.findViewById(R.id.done));
        // After Done, only one ad passes the chosen sort, category, price and location.
        waitFor(() -> results(activity) != null && results(activity).getItemCount() == 1);
        assertEquals("Bluetooth speaker", ((Ad) results(activity).getItemAtPosition(0)).getTitle());
    }

    /**
     * Joins the adapter's titles in order into the "[a, b]" form of List.toString; it gives "[]"
     * when no adapter is set yet.
     */
    private static String titles(SearchAdListActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; results(activity) != null && i < results(activity).getItemCount(); i++) {
            titles.add(((Ad) results(activity).getItemAtPosition(i)).getTitle());
        }
        return titles.toString();
    }

    /**
     * Casts whatever adapter the list holds; the result is null until one is set.
     */
    private static AdListRecyclerViewAdapter results(SearchAdListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.adRecyclerView);
        return (AdListRecyclerViewAdapter) list.getAdapter();
    }

    private static void tap(View view) {
        assertTrue(view.isShown());
        view.performClick();
    }

    /** Types as the user does: the rows read their fields after a short debounce. */
    private static void type(EditText field, String text) {
        assertTrue(field.isShown());
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Collects the attached rows whose view holder is an instance of type, in child order; rows
     * that are not attached are not included.
     */
    private static List<View> rows(RecyclerView rows, Class<?> type) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (type.isInstance(rows.getChildViewHolder(rows.getChildAt(i)))) {
                found.add(rows.getChildAt(i));
            }
        }
        return found;
    }
}
