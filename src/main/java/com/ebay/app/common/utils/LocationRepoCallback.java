/*
 * Handles the result of loading the location repository: success logs one named analytics event,
 * and failure logs a generic analytics error. The stored application reference is never read.
 */
package com.ebay.app.common.utils;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Reports the outcome of loading the location repository to analytics.
 */
class LocationRepoCallback implements ApiCallback<Void> {
	final CoreApplication app;

	LocationRepoCallback(final CoreApplication app) {
		this.app = app;
	}

	@Override
    public void onSuccess(final Void value) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.logEvent("defaultAppInstance_locationRepoLoaded");
    }

    @Override
    public void onError(final ApiError error) {
    	// The ApiError is discarded, so only the fact that the load failed is recorded.
    	new AnalyticsBuilder().logError();
    }
}
