/*
 * Posts nine ads as the seller, runs a search for kayak so it is kept as a recent search, and then
 * launches the home screen. The test scans the feed adapter from position 0 for the first
 * RecentSearchesWidget and scrolls there so its view is bound. It then reads the first entry of
 * that card's inner list. Clicking the entry must start the search results activity with search
 * parameters whose keyword is kayak.
 */
package com.ebay.app.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.home.models.RecentSearchesWidget;
import com.ebay.app.homeFeed.recentSearch.LoadMoreAdapter;
import com.ebay.app.messageBoxSdk.activities.ChatHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParameters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Past ten ad cards the home feed shows the user's recent search; tapping it runs the search again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class HomeFeedRecentSearchTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void recentSearchCardShowsAndOpensTheSearch() throws Exception {
        String seller = ChatHost.user(backend.server, PostingHost.SELLER);
        // Nine ads are posted so that the feed can grow past twelve items, which the wait after
        // launch requires.
        for (int i = 1; i <= 9; i++) {
            ChatHost.call(backend.server.papiUrl() + "ads", "POST", "application/json", seller,
                    "{\"title\": \"Garden chair " + i + "\", \"categoryId\": \"22\", \"locationId\": \"111\"}");
        }
        SearchHost.awaitTrees();
        SearchHost.search("kayak");
        Activity home = StartHost.launch(backend.server, 30_000);
        RecyclerView feed = home.findViewById(R.id.homeRecyclerView);
        LoadMoreAdapter adapter = (LoadMoreAdapter) feed.getAdapter();
        assertTrue(StartHost.waitFor(() -> adapter.getItemCount() > 12));
        int at = 0;
        while (!(adapter.getItemAtPosition(at) instanceof RecentSearchesWidget)) at++;
        int card = at;
        // A RecyclerView only lays out views near the visible range, so the card must be scrolled
        // to before findViewByPosition can return it.
        feed.scrollToPosition(card);
        assertTrue(StartHost.waitFor(() -> feed.getLayoutManager().findViewByPosition(card) != null));
        RecyclerView searches = feed.getLayoutManager().findViewByPosition(card).findViewById(R.id.home_feed_recent_search_recycler_view);
        // The card's inner list binds its rows after the card itself appears, so the test waits
        // for at least one child.
        assertTrue(StartHost.waitFor(() -> searches.getChildCount() > 0));
        View item = searches.getChildAt(0);
        assertEquals("kayak", ((TextView) item.findViewById(R.id.home_feed_recent_search_item_text)).getText().toString());

        item.performClick();
        // The click only records a started intent; it is read from the home activity's shadow
        // rather than opened.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchAdListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kayak", ((SearchParameters) next.getBundleExtra("args").getParcelable("search-parameters")).getKeyword());
    }
}
