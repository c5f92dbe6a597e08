/*
 * Handles the server reply to a saved-search delete. Success removes the stored URL and
 * description, records a success event and drops stored ad results, all on the notifier's
 * executor. Failure records a fail event, puts the search back at the top of the cache and reports
 * the error code to the caller's listener if it is still reachable. The task queue advances either
 * way.
 */
package com.ebay.app.savedSearch.cache;

import com.ebay.app.common.networking.ApiErrorListener;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.search.savedSearch.models.SavedSearch;

import java.lang.ref.WeakReference;

class DeleteSearchCallback extends ApiCallback<Void> {
    final SavedSearchNotifier manager;
    final SavedSearch search;
    /**
     * A weak reference does not keep the caller's listener reachable while the request waits; the
     * raw reference is cast back to ApiErrorListener on failure.
     */
    final WeakReference callback;

    DeleteSearchCallback(SavedSearchNotifier manager, SavedSearch search, WeakReference callback) {
        this.manager = manager;
        this.search = search;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void response) {
        manager.executor.execute(() -> {
            manager.removeFromPrefs(search.getSavedSearchId());
            manager.trackDeleteResult(search, true);
            manager.searchStore.removeResults(search.getSavedSearchId());
        });
        // The queue advances at once and does not wait for the background cleanup above.
        manager.taskRunner.runNext();
    }

    @Override
    public void onFail(ApiError error) {
        manager.trackDeleteResult(search, false);
        manager.addToCache(search);

        ApiErrorListener listener = (ApiErrorListener) callback.get();
        if (listener != null) {
            listener.onApiError(error.getErrorCode());
        }

        manager.taskRunner.runNext();
    }
}
