/*
 * Carries an API error into CategoryBrowseFragment.handleApiError, so the histogram error callback
 * can pass it to runOnUiThread.
 */
package com.ebay.app.search.browse.fragments;

import com.ebay.app.common.networking.api.auth.ApiError;

class ErrorRunnable implements Runnable {

    final CategoryBrowseFragment fragment;
    final ApiError error;

    ErrorRunnable(CategoryBrowseFragment fragment, ApiError error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public void run() {
        this.fragment.handleApiError(this.error);
    }
}
