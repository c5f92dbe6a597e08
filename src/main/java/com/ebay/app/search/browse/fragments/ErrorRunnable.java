package com.ebay.app.search.browse.fragments;

import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Carries an API error from the histogram callback to handleApiError on the UI thread.
 */
class ErrorRunnable implements Runnable {

    final CategoryBrowseFragment fragment;
    final ApiError error;

    ErrorRunnable(CategoryBrowseFragment paramCategoryBrowseFragment, ApiError paramApiError) {
        this.fragment = paramCategoryBrowseFragment;
        this.error = paramApiError;
    }

    @Override
    public void run() {
        this.fragment.handleApiError(this.error);
    }
}
