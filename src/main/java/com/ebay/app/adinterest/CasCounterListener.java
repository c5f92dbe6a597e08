package com.ebay.app.adinterest;

import app.logging.AppLog;

import com.ebay.app.common.models.ad.Ad;

/**
 * A listener, which implements the CAS tracking and counting logic.
 */
class CasCounterListener implements AdInterestListener {

    final AdInterestManager manager;

    /**
     * Constructor.
     *
     * @param manager Manager, which creates the listener: this is needed for the listener to
     *                access CAS counter.
     */
    CasCounterListener(AdInterestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInterest(Ad ad) {
        // Runs on the repository's executor thread. manager.adDetails must already be assigned.
        AppLog.debug(AdInterestManager.TAG, "User interest detected for ad: " + ad.getId());

        // Handle CAS counting here.
        if (ad.isCASAd()) {
            AppLog.debug(AdInterestManager.TAG, "Incrementing CAS counter for ad: " + ad.getId());
            // One increment per interest notification. The repository raises at most one until the
            // ad is hidden in the pager or its state is dropped.
            manager.adDetails.recordVipCounter(ad, ad.getChannelId());
        }
    }
}
