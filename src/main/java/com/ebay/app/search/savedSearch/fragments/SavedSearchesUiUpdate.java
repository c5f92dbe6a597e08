/*
 * Runnable from SavedSearchLoadedCallback that replaces the adapter's items with the loaded
 * alerts; it runs on the activity's UI thread and casts the adapter to
 * SearchListRecyclerViewAdapter.
 */
package com.ebay.app.search.savedSearch.fragments;

import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

class SavedSearchesUiUpdate implements Runnable {
    final SavedSearchLoadedCallback owner;
    final SavedSearchList savedSearches;

    SavedSearchesUiUpdate(SavedSearchLoadedCallback owner, SavedSearchList savedSearches) {
        this.owner = owner;
        this.savedSearches = savedSearches;
    }

    @Override
    public void run() {
        ((SearchListRecyclerViewAdapter) owner.fragment.mRecyclerAdapter).updateItems(savedSearches.alerts);
    }
}
