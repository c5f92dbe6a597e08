/*
 * Runnable that SavedSearchListener posts to report a list load error on the UI thread.
 */
package com.ebay.app.search.savedSearch.fragments;

import com.ebay.app.common.networking.api.ApiErrorCode;

class SavedSearchErrorTask implements Runnable {
    final SavedSearchListener listener;
    final ApiErrorCode code;

    SavedSearchErrorTask(SavedSearchListener listener, ApiErrorCode code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        // Skipped once the fragment is detached; the load-more and reloading flags are cleared
        // before the error is handled.
        if (listener.fragment.isAdded()) {
            listener.fragment.loadMoreRequested = false;
            listener.fragment.reloading = false;
            listener.fragment.handleError(code);
        }
    }
}
