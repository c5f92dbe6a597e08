/*
 * Sends an ad's current status, active or paused, for the logged-in user synchronously and records
 * the success or failure in analytics. On failure it restores the previous status, notifies
 * listeners of the change and reports the API error. Both outcomes end by moving the repository
 * task queue on to its next task.
 */
package com.ebay.app.myAds.repositories;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.HttpErrors;

import java.io.IOException;

import retrofit2.Response;

class UpdateAdStatusRequest implements Runnable {
    final UpdateAdStatusJob job;

    UpdateAdStatusRequest(UpdateAdStatusJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        Response<Void> response;
        try {
            // The status is read at run time, so it is the one toggleActive already set; an I/O
            // failure becomes a service-unavailable response and follows the failure path.
            response = this.job.repository.adService.updateAdStatus(this.job.repository.userAccount.getLoggedInUserId(), this.job.ad.getId(), this.job.ad.isActive() ? Ad.AdStatus.ACTIVE : Ad.AdStatus.PAUSED).execute();
        } catch (IOException e) {
            response = HttpErrors.serviceUnavailableResponse();
        }
        if (response.isSuccessful()) {
            AnalyticsBuilder analytics = this.job.repository.getAnalytics();
            analytics.withAd(this.job.ad);
            analytics.sendEvent(this.job.ad.isActive() ? "ActivateAdSuccess" : "DeactivateAdSuccess");
        } else {
            AnalyticsBuilder analytics = this.job.repository.getAnalytics();
            analytics.withAd(this.job.ad);
            // The event name is chosen before the revert, so it names the status change that was
            // attempted.
            analytics.sendEvent(this.job.ad.isActive() ? "ActivateAdFail" : "DeactivateAdFail");
            // Revert the optimistic status toggle
            this.job.ad.setStatus(!this.job.ad.isActive() ? Ad.AdStatus.ACTIVE : Ad.AdStatus.PAUSED);
            this.job.repository.notifyAdUpdated(this.job.ad);
            this.job.repository.notifyApiError(HttpErrors.toApiError(response));
        }
        // Runs after both outcomes; this call is what lets the next queued repository task start.
        this.job.repository.mRepositoryTaskQueue.runNext();
    }
}
