/*
 * Runnable that redraws the fragment's rows with a fixed list; onSearchesChanged posts it so that
 * showRecentSearches runs on the UI thread.
 */
package com.ebay.app.recentsearch.ui;

import java.util.List;

class ShowSearchesRunnable implements Runnable {

    private final RecentSearchFragment fragment;
    private final List searches;

    ShowSearchesRunnable(final RecentSearchFragment fragment, final List searches) {
        this.fragment = fragment;
        this.searches = searches;
    }

    @Override
    public void run() {
        fragment.showRecentSearches(searches);
    }

}
