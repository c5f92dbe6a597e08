/*
 * Runnable that SavedSearchListener posts to pass a loaded list to the fragment's
 * onSearchListLoaded, only while the fragment is still added.
 */
package com.ebay.app.search.savedSearch.fragments;

import com.ebay.app.search.savedSearch.models.SavedSearchList;

class SavedSearchListLoadedTask implements Runnable {
    final SavedSearchListener listener;
    final SavedSearchList savedSearches;

    SavedSearchListLoadedTask(SavedSearchListener listener, SavedSearchList savedSearches) {
        this.listener = listener;
        this.savedSearches = savedSearches;
    }

    @Override
    public void run() {
        if (listener.fragment.isAdded()) {
            listener.fragment.onSearchListLoaded(savedSearches);
        }
    }
}
