/*
 * Appends a further page of saved searches to the fragment's adapter.
 */
package com.ebay.app.search.savedSearch.fragments;

import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

class SavedSearchesAppendTask implements Runnable {
    final SavedSearchListFragment fragment;
    final SavedSearchList savedSearches;

    SavedSearchesAppendTask(SavedSearchListFragment fragment, SavedSearchList savedSearches) {
        this.fragment = fragment;
        this.savedSearches = savedSearches;
    }

    /**
     * Clearing both flags marks the load as finished. More items stay available while the adapter
     * holds fewer than the total; for example, 40 of 45 keeps it true, and 45 of 45 ends it.
     */
    @Override
    public void run() {
        fragment.loadMoreRequested = false;
        fragment.reloading = false;
        ((SearchListRecyclerViewAdapter) fragment.mRecyclerAdapter).addItems(savedSearches.alerts);
        ((SearchListRecyclerViewAdapter) fragment.mRecyclerAdapter)
                .setMoreItemsAvailable(((SearchListRecyclerViewAdapter) fragment.mRecyclerAdapter).getActualItemCount() < fragment.getTotalResultCount());
    }
}
