/*
 * Makes My Ads refresh its list whenever the ad repository delivers a list, adds an ad or removes
 * one. The delivered data is ignored because the activity rereads it itself, and the other
 * repository callbacks are inherited unchanged.
 */
package com.ebay.app.myAds.activities;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.models.ad.Ad;

import java.util.List;

/**
 * Shows the "no ads" message while the user has no ads.
 */
class AdListChangeListener extends AdRepository.AdRepositoryListener.NoOpAdRepositoryListener {

    final MyAdsActivity activity;

    AdListChangeListener(MyAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeliverAdsList(List<Ad> listAsCopy, boolean newlyLoaded) {
        activity.refreshAdsList();
    }

    @Override
    public void onAdAdded(int position, Ad ad) {
        activity.refreshAdsList();
    }

    @Override
    public void onAdRemoved(Ad ad) {
        activity.refreshAdsList();
    }
}
