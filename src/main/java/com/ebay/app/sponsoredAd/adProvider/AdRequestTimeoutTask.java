package com.ebay.app.sponsoredAd.adProvider;

import app.logging.AppLog;

/**
 * A task which will be performed in case loading of the ad takes too long
 */
class AdRequestTimeoutTask implements Runnable {
    final AdSenseSponsoredAd owner;
    AdRequestTimeoutTask(final AdSenseSponsoredAd adProvider) {
        owner = adProvider;
    }

    /**
     * Runs ten seconds after the request. A null callback means load or failure was already
     * reported, so nothing happens.
     */
    @Override
    public void run() {
        if (owner.callback != null) {
            AppLog.debug(AdSenseSponsoredAd.TAG, "Ad request timeout");
            owner.callback.onError();
            owner.callback = null;
        }

    }


}
