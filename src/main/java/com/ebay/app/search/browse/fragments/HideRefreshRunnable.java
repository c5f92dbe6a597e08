/*
 * Stops the fragment's swipe-refresh spinner; hideProgressBar posts it through the fragment's
 * handler.
 */
package com.ebay.app.search.browse.fragments;

class HideRefreshRunnable implements Runnable {

    final CategoryBrowseFragment fragment;

    HideRefreshRunnable(CategoryBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(false);
    }
}
