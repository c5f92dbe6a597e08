package com.ebay.app.flagging;

import com.ebay.app.flagging.cache.FlaggedAdsStore;

/**
 * This class defines the task for unmarking/deleting an ad as flagged
 */
class UnmarkFlaggedTask implements Runnable {
    final FlagAdManager service;
    final String adId;

    /**
     * Construct the UnmarkFlaggedTask for the FlagAdManager service object, and the Ad id
     *
     * @param service FlagAdManager object being used
     * @param adId ad id of ad we wish to un-mark flagged
     */
    UnmarkFlaggedTask(FlagAdManager service, String adId) {
        this.service = service;
        this.adId = adId;
    }

    /**
     * Runs on the manager's executor thread, after any insert this manager queued earlier.
     * Deleting an ad that was never stored removes zero rows.
     */
    @Override
    public void run() {
        FlaggedAdsStore flaggedAdsStore = new FlaggedAdsStore();
        flaggedAdsStore.deleteFlag(adId);
    }
}
