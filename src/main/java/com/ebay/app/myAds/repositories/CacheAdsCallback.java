/*
 * Receives the reply to the ad stats request: a successful ad list goes through the repository's
 * merge-and-cache step, and a failure is passed to the repository's handler for errors while
 * retrieving ads.
 */
package com.ebay.app.myAds.repositories;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

class CacheAdsCallback extends ApiCallback<AdList> {
    final MyAdsRepository repository;

    CacheAdsCallback(MyAdsRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onFail(ApiError apiError) {
        this.repository.onNetworkErrorWhileRetrievingAds(apiError);
    }

    @Override
    public void onSuccess(AdList adList) {
        this.repository.cacheAndNotifyListeners(adList);
    }
}
