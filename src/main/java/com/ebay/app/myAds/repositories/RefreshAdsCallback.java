/*
 * Handles the reply to one page request. A failure goes to the repository error handler, while a
 * successful list is stripped of deleted ads, given any missing user emails, and then either sent
 * for stats or cached directly.
 */
package com.ebay.app.myAds.repositories;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

class RefreshAdsCallback extends ApiCallback<AdList> {
    final FetchAdsTask fetchTask;

    RefreshAdsCallback(FetchAdsTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void onFail(ApiError apiError) {
        this.fetchTask.repository.onNetworkErrorWhileRetrievingAds(apiError);
    }

    @Override
    public void onSuccess(AdList adList) {
        MyAdsRepository myAdsRepository = this.fetchTask.repository;
        myAdsRepository.fillUserEmails(myAdsRepository.filterDeletedAds(adList));
        // Checks the server's total, not the filtered list size. With a positive total, the stats
        // reply does the caching, so listeners are not notified until it arrives.
        if (adList.getTotalAds() > 0) {
            this.fetchTask.repository.fetchAdStats(adList);
        } else {
            this.fetchTask.repository.cacheAndNotifyListeners(adList);
        }
    }
}
