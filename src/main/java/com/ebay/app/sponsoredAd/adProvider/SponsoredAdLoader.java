/*
 * Runnable posted by AdSenseSponsoredAd.startLoad that, on the main thread, builds the ad view
 * with the given callback and then requests the ad; the order matters because loadAd only logs
 * while the view is null.
 */
package com.ebay.app.sponsoredAd.adProvider;

import app.logging.AppLog;

import com.ebay.app.sponsoredAd.models.BaseSponsoredAd.AdLoadCallback;

/**
 * Creates the ad view and starts loading the ad.
 */
class SponsoredAdLoader implements Runnable {


    final AdSenseSponsoredAd owner;
    final AdLoadCallback adModel;

    SponsoredAdLoader(final AdSenseSponsoredAd owner, final AdLoadCallback adLoadCallback) {
        this.owner = owner;
        adModel = adLoadCallback;

    }

    @Override
    public void run() {
        AppLog.debug(AdSenseSponsoredAd.TAG, "Loading: " +owner.getParamData().getSponsoredAdPlacement());
        owner.createAdView(adModel);
        owner.loadAd();
    }
}
