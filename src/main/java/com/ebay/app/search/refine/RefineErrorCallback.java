/*
 * Forwards API errors from an ad search to the list fragment, and drops them when the fragment is
 * no longer added to its activity.
 */
package com.ebay.app.search.refine;

import com.ebay.app.common.networking.ApiErrorListener;
import com.ebay.app.common.networking.api.ApiErrorCode;

class RefineErrorCallback implements ApiErrorListener {
    final SearchAdListFragment owner;

    RefineErrorCallback(SearchAdListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onApiError(ApiErrorCode apiErrorCode) {
        if (owner.isAdded()) {
            owner.handleAdsError(apiErrorCode);
        }
    }
}
