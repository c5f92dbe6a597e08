/*
 * Watcher that replaces the list fragment's adapter contents with a newly loaded list.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.app.Activity;

import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.savedSearch.cache.SearchEventListeners;

class SavedSearchLoadedCallback implements SearchEventListeners.SavedSearchResultWatcher {
    final SavedSearchListFragment fragment;

    SavedSearchLoadedCallback(SavedSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListLoaded(SavedSearchList savedSearches) {
        Activity activity = fragment.getActivity();
        // Dropped when the adapter doesn't exist yet or the fragment has no activity; otherwise
        // the update runs on the activity's UI thread.
        if (fragment.mRecyclerAdapter != null && activity != null) {
            activity.runOnUiThread(new SavedSearchesUiUpdate(this, savedSearches));
        }
    }
}
