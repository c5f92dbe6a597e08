package com.ebay.app.myads.adapters;

import com.ebay.app.common.models.ad.Ad;

/**
 * Requests the purchasable features for the ad with the given id.
 */
 class AdRefreshTask implements Runnable {

    final AdFeatureListAdapter owner;
    final String adId;

    AdRefreshTask(final AdFeatureListAdapter owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }
    @Override
    public void run() {
        // Only the id is set on this ad before its features are requested.
        Ad ad = new Ad();
        ad.setId(adId);
        owner.featureRepository.requestFeatures(ad);
    }
}
