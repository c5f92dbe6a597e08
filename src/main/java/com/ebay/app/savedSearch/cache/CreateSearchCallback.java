/*
 * Handles the server reply to a saved-search create. On success the returned search goes to the
 * top of the cache and the static combined listener hears of it at index 0; on failure only the
 * error code is passed on. Both paths call runNext so the task queue moves to its next job.
 */
package com.ebay.app.savedSearch.cache;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.search.savedSearch.models.SavedSearch;

class CreateSearchCallback extends ApiCallback<SavedSearch> {
    final SavedSearchNotifier manager;

    CreateSearchCallback(SavedSearchNotifier manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(SavedSearch response) {
        manager.addToCache(response);

        if (SavedSearchNotifier.listener != null) {
            SavedSearchNotifier.listener.onSavedSearchCreated(response, 0);
        }
        manager.taskRunner.runNext();
    }

    @Override
    public void onFail(ApiError error) {
        if(SavedSearchNotifier.listener != null) {
            SavedSearchNotifier.listener.onApiError(error.getErrorCode());
        }
        manager.taskRunner.runNext();
    }
}
