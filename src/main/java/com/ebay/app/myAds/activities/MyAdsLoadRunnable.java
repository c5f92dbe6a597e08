package com.ebay.app.myAds.activities;

import com.ebay.app.myAds.repositories.MyAdsRepository;

/**
 * Shows or hides the "no ads" message from the ads My Ads holds.
 */
class MyAdsLoadRunnable implements Runnable {

    final MyAdsActivity activity;

    MyAdsLoadRunnable(MyAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MyAdsRepository.getInstance().getCachedAds().isEmpty()) {
            activity.showNoAdsContainer();
        } else {
            activity.hideNoAdsContainer();
        }
    }
}
