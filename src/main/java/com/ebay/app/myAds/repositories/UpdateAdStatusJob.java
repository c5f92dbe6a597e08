/*
 * Queued task for one status change; running it only hands an UpdateAdStatusRequest to the
 * repository executor, where the network call is made.
 */
package com.ebay.app.myAds.repositories;

import com.ebay.app.common.models.ad.Ad;

class UpdateAdStatusJob implements Runnable {
    final Ad ad;
    final MyAdsRepository repository;

    UpdateAdStatusJob(MyAdsRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        this.repository.executor.execute(new UpdateAdStatusRequest(this));
    }
}
