/*
 * Registers a page-view listener on the analytics dispatcher singleton, launches the home screen,
 * and waits for the feed adapter to hold more than two items. Item 0 must be the header widget and
 * item 1 a single-ad card. Every single-ad title currently laid out must appear in the backend's
 * homePageFeed response. The first shown title must match the ad of adapter item 1. Finally the
 * test waits for a Homepage page view whose dimension 41 is 1.
 */
package com.ebay.app.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.EventDispatcher;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.home.models.HomeFeedHeaderWidget;
import com.ebay.app.home.models.SingleAdHomeScreenWidget;
import com.ebay.app.homeFeed.recentSearch.LoadMoreAdapter;
import com.ebay.app.postAd.PostingHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From the start, the home screen's feed fills with the stand-in's ads as cards under its location header; its first page is logged. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class HomeFeedTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void homeFeedShowsTheStandInsAds() throws Exception {
        // A copy-on-write list lets the listener add entries while the final wait iterates over
        // it, with no concurrent modification error.
        List<AnalyticsBuilder> pageViews = new CopyOnWriteArrayList<>();
        // The listener is registered before launch, so the first page's view event is captured.
        EventDispatcher.getInstance().addListener(new EventDispatcher.EventListener() {
            public void onPageView(AnalyticsBuilder b) { pageViews.add(b); }
            public void onAction(AnalyticsBuilder b) { }
            public void onEvent(AnalyticsBuilder b) { }
        });
        Activity home = StartHost.launch(backend.server, 30_000);
        RecyclerView feed = home.findViewById(R.id.homeRecyclerView);
        LoadMoreAdapter adapter = (LoadMoreAdapter) feed.getAdapter();
        assertTrue(StartHost.waitFor(() -> adapter.getItemCount() > 2));

        assertTrue(adapter.getItemAtPosition(0) instanceof HomeFeedHeaderWidget);
        assertTrue(adapter.getItemAtPosition(1) instanceof SingleAdHomeScreenWidget);
        List<String> shown = new ArrayList<>();
        // Only laid-out children are checked; rows without the single-ad title view, such as the
        // header, are skipped by the null check.
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView title = feed.getChildAt(i).findViewById(R.id.home_feed_single_ad_title);
            if (title != null) shown.add(title.getText().toString());
        }
        // The feed is fetched from the backend directly, so shown titles are compared with what
        // the backend actually answers.
        String answered = PostingHost.get(backend.server.papiUrl() + "homePageFeed");
        assertTrue(shown.size() >= 2);
        for (String title : shown) assertTrue(title, answered.contains(title));
        // The first laid-out card must show the title of adapter item 1's ad, which ties the
        // rendered order to the adapter's order.
        assertEquals(((SingleAdHomeScreenWidget) adapter.getItemAtPosition(1)).getAd().getTitle(), shown.get(0));
        // The feed's first page is logged as a Homepage view with its page number.
        assertTrue(StartHost.waitFor(() -> pageViews.stream().anyMatch(
                b -> "Homepage".equals(b.getPageName()) && "1".equals(b.getDimension(41)))));
    }
}
