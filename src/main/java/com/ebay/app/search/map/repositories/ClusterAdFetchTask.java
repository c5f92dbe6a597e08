/*
 * Performs one blocking page request on the cache's executor and reports the result through the
 * cache, passing on the ad list on success and an ApiError otherwise.
 */
package com.ebay.app.search.map.repositories;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.common.networking.api.auth.ApiError;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

class ClusterAdFetchTask implements Runnable {
    final PageFetchTask owner;

    ClusterAdFetchTask(PageFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This is set before the request, so the staleness clock used by getAds restarts even when
        // the attempt fails.
        owner.owner.mLastUpdateTime = System.currentTimeMillis();
        try {
            Map<String, String> queryParams = owner.owner.buildQueryParams(owner.owner.searchParameters);

            Call<AdList> call = owner.owner.apiService.getAdsPage(queryParams, owner.page, owner.pageSize);

            Response<AdList> response = call.execute();

            if (response != null && response.isSuccessful()) {
                AdList adList = response.body();
                owner.owner.cacheAndNotifyListeners(adList);
            } else {
                // A null response is reported as HTTP 500 with no message.
                int code = response == null ? 500 : response.code();
                ApiError apiError = new ApiError(HttpErrors.toApiErrorCode(code), code, response == null ? null : response.message());
                owner.owner.notifyApiError(apiError);
            }

        } catch (IOException e) {
            owner.owner.notifyApiError(ApiError.networkFailure());
        } finally {
            // This runs on every path, the IOException one included, and ends the progress state
            // that getAds turned on.
            owner.owner.updateProgress(false);
        }
    }
}
