package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Listener notified when the user has shown interest in an ad.
 */
public interface AdInterestListener {
    /**
     * Invoked from a repository task, so on the repository executor's thread.
     */
    void onInterest(Ad ad);
}
