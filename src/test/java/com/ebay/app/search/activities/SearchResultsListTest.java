package com.ebay.app.search.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.search.SearchHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J11: a keyword search from the keyword screen lists and shows the backend's matching ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchResultsListTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void keywordSearchListsMatchingAds() throws Exception {
        SearchHost.awaitTrees();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        search.startSearchAdList(search.buildSearchParameters("speaker"));
        Intent intent = shadowOf(search).getNextStartedActivity();
        SearchAdListActivity activity = Robolectric.buildActivity(SearchAdListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.adRecyclerView);
        waitFor(() -> list.getChildCount() > 0);
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("Bluetooth speaker", ((Ad) adapter.getItemAtPosition(0)).getTitle());
    }
}
