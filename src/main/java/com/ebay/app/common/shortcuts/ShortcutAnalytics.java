/*
 * Sends shortcut analytics events through a single AnalyticsBuilder whose page name is set once to
 * "AppShortcut". Each method sets the category for its feature and then tracks a begin or opened
 * event.
 */
package com.ebay.app.common.shortcuts;

import com.ebay.app.common.analytics.AnalyticsBuilder;

class ShortcutAnalytics {

    private final AnalyticsBuilder tracker;

    ShortcutAnalytics() {
        AnalyticsBuilder eventsTracker = new AnalyticsBuilder();
        eventsTracker.withPageName("AppShortcut");
        tracker = eventsTracker;
    }

    /**
     * The category is set before every track call because all six methods share one builder.
     */
    void trackMyAdsBegin() {
        tracker.setCategory("MyAds");
        tracker.track("MyAdsShortcutBegin");
    }

    void trackMyAdsOpened() {
        tracker.setCategory("MyAds");
        tracker.track("MyAdsShortcutOpened");
    }

    void trackPostAdBegin() {
        tracker.setCategory("PostAd");
        tracker.track("PostAdShortcutBegin");
    }

    void trackPostAdOpened() {
        tracker.setCategory("PostAd");
        tracker.track("PostAdShortcutOpened");
    }

    void trackSearchAdsBegin() {
        tracker.setCategory("SearchAds");
        tracker.track("SearchAdsShortcutBegin");
    }

    void trackSearchAdsOpened() {
        tracker.setCategory("SearchAds");
        tracker.track("SearchAdsShortcutOpened");
    }
}
