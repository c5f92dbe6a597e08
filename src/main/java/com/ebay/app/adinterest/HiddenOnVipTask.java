package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which notifies the repository that the ad was hidden on VIP.
 */
class HiddenOnVipTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository, which must be notified of the ad hidden on vip.
     * @param ad Ad, which was hidden on VIP.
     */
    HiddenOnVipTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // updateState then cancels any pending dwell check, and drops the state entirely if the
        // pager no longer shows the ad.
        state.onVip = false;
        repository.updateState(ad, state);
    }
}
