/*
 * List load callback that never touches the fragment directly: each result or error is wrapped in
 * a task and handed to fragment.runOnUiThread, and that task checks that the fragment is still
 * added before acting.
 */
package com.ebay.app.search.savedSearch.fragments;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.savedSearch.cache.SearchEventListeners;

class SavedSearchListener implements SearchEventListeners.SavedSearchListCallback {
    final SavedSearchListFragment fragment;

    SavedSearchListener(SavedSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListLoaded(SavedSearchList savedSearches) {
        fragment.runOnUiThread(new SavedSearchListLoadedTask(this, savedSearches));
    }

    @Override
    public void onApiError(ApiErrorCode code) {
        fragment.runOnUiThread(new SavedSearchErrorTask(this, code));
    }
}
