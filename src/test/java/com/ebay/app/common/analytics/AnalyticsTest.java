/*
 * Registers a listener with the EventDispatcher singleton, sends a page view carrying category 5,
 * then an event built with no category. The event still reports 5 in dimension 10, so the category
 * carries over from the page view. Delivery may happen on another thread, which is why the list is
 * thread-safe and the test polls. The finally block removes the listener so it doesn't collect
 * items in later tests.
 */
package com.ebay.app.common.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/** Page views and events built by the app reach the trackers, events keeping the last category. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void pageViewThenEventReachTrackers() throws Exception {
        List<AnalyticsBuilder> seen = new CopyOnWriteArrayList<>();
        EventDispatcher.EventListener listener = new EventDispatcher.EventListener() {
            public void onPageView(AnalyticsBuilder b) { seen.add(b); }
            // Actions are ignored, so the list holds only the page view and the event, in the
            // order they arrived.
            public void onAction(AnalyticsBuilder b) { }
            public void onEvent(AnalyticsBuilder b) { seen.add(b); }
        };
        EventDispatcher.getInstance().addListener(listener);
        try {
            new AnalyticsBuilder().withCategoryId("5").sendPageView("ResultsSearch");
            new AnalyticsBuilder().sendEvent("SaveSearchBegin");
            // Polls for up to five seconds in 20 ms steps. If fewer than two items arrive, the get
            // calls below throw.
            long end = System.currentTimeMillis() + 5000;
            while (seen.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals("ResultsSearch", seen.get(0).getPageName());
            assertEquals("ResultsSearch", AnalyticsUtils.getRecentPageViewName());
            assertEquals("SaveSearchBegin", seen.get(1).getAction());
            assertEquals("5", seen.get(1).getDimension(10));
        } finally {
            EventDispatcher.getInstance().removeListener(listener);
        }
    }
}
