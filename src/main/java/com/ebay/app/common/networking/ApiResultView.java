package com.ebay.app.common.networking;

import android.os.Bundle;

import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * An interface that a view can implement to handle networking events
 */
public interface ApiResultView {

    /**
     * Ignores every call, for callers with no view to report to.
     */
    class NoOpApiResultView implements ApiResultView {

        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void triggerAnalyticsPageViewOrEvent(final Bundle extraInfoBundle) {

        }

        @Override
        public void onCapiError(final ApiError error) {

        }
    }

    /**
     * Show a indeterminate spinner.
     */
    void showProgress();


    /**
     * Hide the spinner.
     */
    void hideProgress();


    /**
     * Trigger an analytics page view or event.
     */
    void triggerAnalyticsPageViewOrEvent(Bundle extraInfoBundle);

    /**
     * Indicate that invoking a call has resulted in an error.
     */
    void onCapiError(ApiError error);

}
