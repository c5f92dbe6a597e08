package com.ebay.app.flagging;

import com.ebay.app.flagging.cache.FlaggedAdsStore;

/**
 * This class defines the task for marking an ad as flagged
 */
class MarkFlaggedTask implements Runnable {
    final FlagAdManager service;
    final String adId;

    /**
     * Construct the MarkFlaggedTask for the FlagAdManager service object, and the Ad id
     *
     * @param service FlagAdManager object being used
     * @param adId ad id of ad we wish to mark flagged
     */
    MarkFlaggedTask(FlagAdManager service, String adId) {
        this.service = service;
        this.adId = adId;
    }
    /**
     * Runs on the manager's executor thread. Flagging the same ad again still leaves one row,
     * because AdId is the primary key.
     */
    @Override
    public void run() {
        FlaggedAdsStore flaggedAdsStore = new FlaggedAdsStore();
        flaggedAdsStore.insertFlag(adId);
    }
}
