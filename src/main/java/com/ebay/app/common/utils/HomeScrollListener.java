/*
 * Keeps the HomeScrollTracker's running scroll offset, reports scroll steps while moving down, and
 * sends "HomeScreenEnd" once the end is reached.
 */
package com.ebay.app.common.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.homeFeed.recentSearch.LoadMoreAdapter;

/**
 * Custom scroll listener for home feed.
 */
class HomeScrollListener extends RecyclerView.OnScrollListener {

    final HomeScrollTracker owner;
    boolean endReported = false;

    HomeScrollListener(HomeScrollTracker scrollTracker) {
        owner = scrollTracker;
    }

    boolean canLoadMore(RecyclerView recyclerView) {
        // Expects the list's adapter to be a LoadMoreAdapter; any other adapter makes this cast
        // throw.
        LoadMoreAdapter adapter = (LoadMoreAdapter) recyclerView.getAdapter();

        return adapter.canLoadMore();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        owner.scrollOffset += dy;

        // Resets the offset when the first item sits flush at the top, so summed dy values cannot
        // drift.
        if (!owner.hasContentAbove() && owner.hasValidFirstPositions()) {
            owner.scrollOffset = 0;
        }

        // The end counts only when the last item is fully shown and nothing more can load; its
        // label is the last reported step.
        if (dy > 0 && !endReported) {
            if (!owner.hasContentBelow() && !canLoadMore(recyclerView)) {
                endReported = true;

                owner.trackEvent(String.valueOf(owner.scrollStep), "HomeScreenEnd");
            } else {
                owner.reportScroll(owner.scrollOffset);
            }
        } else if (dy < 0 && owner.hasContentBelow() && owner.hasValidLastPositions()) {
            // Scrolling back up with the end out of view lets the end event fire again.
            endReported = false;
        }

        owner.onScrollUpdated();
    }
}
