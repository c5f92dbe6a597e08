package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which notifies the repository that the user has opened an ad in VIP.
 */
class InflatedTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository, which must be notified of the ad view in VIP.
     * @param ad Ad, which user opened in VIP.
     */
    InflatedTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // With pagerShown also set, updateState schedules the dwell check, unless interest was
        // already reported, which makes it return early.
        state.onVip = true;
        repository.updateState(ad, state);
    }
}
