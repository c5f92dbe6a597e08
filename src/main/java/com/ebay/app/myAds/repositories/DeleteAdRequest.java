/*
 * Performs one ad deletion synchronously on the repository executor and then handles the outcome.
 * With a body it calls the delete-with-body endpoint, and otherwise the plain delete endpoint,
 * both for the logged-in user. Success only sends an analytics event. Failure sends a failure
 * event and, unless the session timed out, puts the ad back into the cache and reports the error.
 * Both outcomes end by moving the repository task queue on to its next task.
 */
package com.ebay.app.myAds.repositories;

import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.common.networking.api.auth.ApiError;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class DeleteAdRequest implements Runnable {
    final DeleteAdJob job;

    DeleteAdRequest(DeleteAdJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        Call<Void> deleteUserAdWithBody;
        Response<Void> response;
        try {
            String id;
            // The body is null when the delete came through deleteAd, which passes no body.
            if (this.job.body != null) {
                EbayApiService apiService = this.job.repository.adService;
                id = this.job.repository.userAccount.getLoggedInUserId();
                deleteUserAdWithBody = apiService.deleteUserAdWithBody(id, this.job.ad.getId(), this.job.body);
            } else {
                EbayApiService apiService = this.job.repository.adService;
                id = this.job.repository.userAccount.getLoggedInUserId();
                deleteUserAdWithBody = apiService.deleteUserAd(id, this.job.ad.getId());
            }
            response = deleteUserAdWithBody.execute();
        } catch (IOException e) {
            // An I/O failure becomes a service-unavailable response, so the failure branch below
            // handles it like any other unsuccessful reply.
            response = HttpErrors.serviceUnavailableResponse();
        }
        if (response.isSuccessful()) {
            AnalyticsBuilder analytics = this.job.repository.getAnalytics();

            analytics.withAd(this.job.ad);
            analytics.sendEvent("DeleteAdSuccess");
        } else {
            ApiError apiError = HttpErrors.toApiError(response);
            AnalyticsBuilder analytics = this.job.repository.getAnalytics();

            analytics.withAd(this.job.ad);
            analytics.sendEvent("DeleteAdFail");
            // A session timeout goes to the repository's ad-retrieval error handler, and the ad is
            // not restored to the cache.
            if (ApiErrorCode.SESSION_TIMEOUT_ERROR.equals(apiError.getErrorCode())) {
                this.job.repository.onNetworkErrorWhileRetrievingAds(apiError);
            } else {
                // Put the ad back where it was before the delete was attempted
                if (this.job.index <= this.job.repository.mAdCache.size()) {
                    // The index was taken before the ad was removed. If the cache has since shrunk
                    // below it, for example index 5 with only 3 cached ads, the ad is not
                    // restored, but the error is still reported.
                    this.job.repository.mAdCache.add(this.job.index, this.job.ad);
                    this.job.repository.incrementAdCount();
                    this.job.repository.notifyAdAdded(this.job.index, this.job.ad);
                }
                this.job.repository.notifyApiError(apiError);
            }
        }
        // Runs after every outcome, including the session timeout; this call is what moves the
        // repository task queue on to its next task.
        this.job.repository.mRepositoryTaskQueue.runNext();
    }
}
