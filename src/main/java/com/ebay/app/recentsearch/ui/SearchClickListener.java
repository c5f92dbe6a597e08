/*
 * Row click handler that passes the bound search's parameters to the activity's
 * SearchSelectionListener, and does nothing once onDestroy has cleared that listener.
 */
package com.ebay.app.recentsearch.ui;

import android.view.View;

import com.ebay.app.search.recentSearch.models.RecentSearch;

class SearchClickListener implements View.OnClickListener {

    private final RecentSearchFragment fragment;
    private final RecentSearch search;

    SearchClickListener(final RecentSearchFragment fragment, final RecentSearch search) {
        this.fragment = fragment;
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onSearchSelected(search.getSearchParameters());
        }
    }

}
