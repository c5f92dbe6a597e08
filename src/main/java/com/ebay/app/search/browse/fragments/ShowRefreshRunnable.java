/*
 * Starts the fragment's swipe-refresh spinner; showProgressBar posts it through the fragment's
 * handler.
 */
package com.ebay.app.search.browse.fragments;

class ShowRefreshRunnable implements Runnable {

    final CategoryBrowseFragment fragment;

    ShowRefreshRunnable(CategoryBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
    }
}
