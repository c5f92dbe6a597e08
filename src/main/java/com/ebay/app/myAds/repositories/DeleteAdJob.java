package com.ebay.app.myAds.repositories;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.deletead.model.DeleteAdRequest;

/**
 * Queued delete task. It keeps the removed ad and its former index so a failed delete can restore
 * it.
 */
class DeleteAdJob implements Runnable {
    final Ad ad;
    final int index;
    final MyAdsRepository repository;
    final DeleteAdRequest body;

    DeleteAdJob(MyAdsRepository repository, DeleteAdRequest body, Ad ad, int index) {
        this.repository = repository;
        this.body = body;
        this.ad = ad;
        this.index = index;
    }

    @Override
    public void run() {
        this.repository.executor.execute(new DeleteAdRequest(this));
    }
}
