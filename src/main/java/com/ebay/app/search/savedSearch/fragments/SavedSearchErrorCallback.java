/*
 * Passes API errors to the list fragment's handleError, dropping them once the fragment is no
 * longer added.
 */
package com.ebay.app.search.savedSearch.fragments;

import com.ebay.app.common.networking.ApiErrorListener;
import com.ebay.app.common.networking.api.ApiErrorCode;

class SavedSearchErrorCallback implements ApiErrorListener {
    final SavedSearchListFragment fragment;

    SavedSearchErrorCallback(SavedSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onApiError(ApiErrorCode errorCode) {
        if (fragment.isAdded()) {
            fragment.handleError(errorCode);
        }
    }
}
