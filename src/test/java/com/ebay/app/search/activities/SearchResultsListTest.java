package com.ebay.app.search.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A keyword search from the keyword screen lists the backend's matching ads, or says that none match. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchResultsListTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void keywordSearchSaysWhenNoAdsMatchAndListsMatchingAds() throws Exception {
        SearchHost.awaitTrees();
        SearchAdListActivity activity = SearchHost.search("zebracrossing");
        waitFor(() -> showsNoAds(activity));
        submit(activity, "walnut");
        waitFor(() -> showsNoAds(activity));
        submit(activity, "speaker");
        // Each search shows a new results fragment, so the list is looked up once it shows.
        waitFor(() -> !showsNoAds(activity) && activity.findViewById(R.id.adRecyclerView).isShown()
                && ((RecyclerView) activity.findViewById(R.id.adRecyclerView)).getChildCount() > 0);
        RecyclerView list = activity.findViewById(R.id.adRecyclerView);
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Bluetooth speaker", ((Ad) adapter.getItemAtPosition(0)).getTitle());
        // The row's price reads "£45": the currency shows left of the amount on the same line.
        TextView currency = list.getChildAt(0).findViewById(R.id.superscript_currency_left);
        TextView price = list.getChildAt(0).findViewById(R.id.ad_price);
        assertTrue("currency shows", currency != null);
        assertEquals("£", currency.getText().toString());
        assertEquals("45", price.getText().toString());
        assertTrue("currency left of price on its line", SearchHost.readsBefore(currency, price));
    }

    /** Submits a new keyword in the results screen's search field. */
    private static void submit(SearchAdListActivity activity, String keyword) {
        EditText field = activity.findViewById(R.id.search_edit_text);
        field.setText(keyword);
        activity.onEditorAction(field, EditorInfo.IME_ACTION_SEARCH, null);
    }

    /** Whether the no-ads message shows; the list checks for it 50 ms after it changes. */
    private static boolean showsNoAds(SearchAdListActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = activity.findViewById(R.id.no_ads_scroll_view);
        return view != null && view.isShown()
                && SearchHost.texts(view).contains("[" + activity.getString(R.string.NoResults) + "]");
    }
}
