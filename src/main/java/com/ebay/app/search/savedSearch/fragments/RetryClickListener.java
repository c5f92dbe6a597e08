/*
 * Click handler that commits the saved search notifier's pending deletion and then has the list
 * fragment track a delete cancel for the list it holds.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.view.View;

import java.util.List;

import com.ebay.app.savedSearch.cache.SavedSearchNotifier;

class RetryClickListener implements View.OnClickListener {
    final SavedSearchListFragment fragment;
    final List savedSearches;

    RetryClickListener(SavedSearchListFragment fragment, List savedSearches) {
        this.fragment = fragment;
        this.savedSearches = savedSearches;
    }

    @Override
    public void onClick(View view) {
        SavedSearchNotifier.getInstance().commitPendingDeletion();
        fragment.trackDeleteCancel(savedSearches);
    }
}
