/*
 * Starts a backend server with start(0), points the app at it and waits for the category and
 * location caches to load. It then opens the poster's ad list for an ad whose user id is set, and
 * checks three things: the list fills with three ads, the page view is recorded as
 * "ResultsSeller", and a tap on the first row dispatches a "ResultsSeller/RelatedAdClick" event.
 * The server is stopped in the finally block, so it shuts down even when an assertion fails.
 */
package com.ebay.app.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.analytics.EventDispatcher;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.StartHost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The poster's other ads list every ad the backend holds for the ad's poster, logged as the seller page view; a tap on one is logged as a seller-results click. */
@RunWith(RobolectricTestRunner.class)
public class PostersAdListActivityTest {

    @Test
    public void listsThePostersAds() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            // The app is pointed at this server before the cache polling and the activity below,
            // both of which run against it.
            StartHost.pointAt(backend);
            // Polls for up to 10 seconds, treating a root id that still reads "0" as a cache not
            // loaded yet. Each pass idles the Robolectric main looper so posted callbacks run,
            // then sleeps 50 ms; on timeout the loop simply ends without failing.
            long ready = System.currentTimeMillis() + 10_000;
            while (("0".equals(com.ebay.app.category.CategoryCache.getRootCategoryId())
                    || "0".equals(com.ebay.app.common.location.LocationCache.getInstance().getRootId())) && System.currentTimeMillis() < ready) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Only the ad id and the user id are set on the ad that buildAdIntent receives.
            Ad ad = new Ad("1004");
            ad.setUserId("1001");
            Activity list = Robolectric.buildActivity(PostersAdListActivity.class, PostersAdListActivity.buildAdIntent(ad)).setup().get();
            RecyclerView ads = list.findViewById(R.id.adRecyclerView);
            // Same 10-second poll, ending once an adapter is attached and holds at least three
            // items; the exact count of 3 is asserted next, so four or more fails.
            long end = System.currentTimeMillis() + 10_000;
            while ((ads.getAdapter() == null || ads.getAdapter().getItemCount() < 3) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(3, ads.getAdapter().getItemCount());
            // The result of waitFor is not checked here; the assertion on the next line fails if
            // the page view name never arrives.
            StartHost.waitFor(() -> "ResultsSeller".equals(AnalyticsUtils.getRecentPageViewName()));
            assertEquals("ResultsSeller", AnalyticsUtils.getRecentPageViewName());
            // Tapping one of the ads logs the seller-results click.
            List<String> events = new CopyOnWriteArrayList<>();
            // The listener is added only after the page view was checked, so it sees only later
            // events. onPageView and onAction are ignored, and each event is stored as
            // "category/action". CopyOnWriteArrayList tolerates additions from another thread
            // while the wait below reads it.
            EventDispatcher.getInstance().addListener(new EventDispatcher.EventListener() {
                public void onPageView(AnalyticsBuilder b) { }
                public void onAction(AnalyticsBuilder b) { }
                public void onEvent(AnalyticsBuilder b) { events.add(b.getCategoryName() + "/" + b.getAction()); }
            });
            // Clicks the first row currently attached to the RecyclerView.
            ads.getChildAt(0).performClick();
            assertTrue(StartHost.waitFor(() -> events.contains("ResultsSeller/RelatedAdClick")));
        } finally {
            // Runs on success and on failure, so no server is left running after the test.
            backend.stop();
        }
    }
}
