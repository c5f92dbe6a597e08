/*
 * Clear-all handler: it calls dismissSnackbar, queues every search from the manager for undoable
 * deletion and empties the list on screen.
 */
package com.ebay.app.recentsearch.ui;

import android.view.View;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.recentsearch.cache.RecentSearchManager;
import com.ebay.app.search.recentSearch.models.RecentSearch;

import java.util.ArrayList;

class ClearAllClickListener implements View.OnClickListener {

    private final RecentSearchFragment fragment;

    ClearAllClickListener(final RecentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.dismissSnackbar();

        new AnalyticsBuilder().withAction("RecentSearchDeleteALL");
        // An empty list sends showRecentSearches to its else branch, which hides the container;
        // the removal can still be undone from the snackbar.
        fragment.deleteSearches(RecentSearchManager.getInstance().getSearchesCopy(), 3500L);

        // clear all
        fragment.showRecentSearches(new ArrayList<RecentSearch>());
    }

}
