package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which records an event of an ad being hidden in the view pager.
 */
class PagerHiddenTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository, which needs to register the event.
     * @param ad Ad, which was hidden from the user.
     */
    PagerHiddenTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        state.pagerShown = false;
        // Re-arms reporting so the ad can raise interest again on its next pager visit.
        state.dwellNotified = false;
        // Cancels the pending dwell check, and also forgets the state if the ad is not on VIP.
        repository.updateState(ad, state);
    }
}
