/*
 * Sends a single "HomeScreenFits" event from a HomeScrollTracker's RecyclerView once the whole
 * list shows without scrolling.
 */
package com.ebay.app.common.utils;

import android.view.ViewTreeObserver;

import com.ebay.app.common.analytics.AnalyticsBuilder;

/**
 * Reports once, after the first complete layout, whether the home screen content fits without
 * scrolling.
 */
class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeScrollTracker owner;

    HomeLayoutListener(HomeScrollTracker scrollTracker) {
        owner = scrollTracker;
    }

    @Override
    public void onGlobalLayout() {
        // Waits until both ends report real positions, then unregisters itself so the check runs
        // once per attach.
        if (owner.hasValidFirstPositions() && owner.hasValidLastPositions()) {
            owner.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            if (!owner.hasContentAbove() && !owner.hasContentBelow()) {
                AnalyticsBuilder analytics = owner.analytics;
                // Clears any label left on the shared builder by earlier scroll events.
                analytics.setLabel(null);
                analytics.sendEvent("HomeScreenFits");
            }
        }
    }
}
