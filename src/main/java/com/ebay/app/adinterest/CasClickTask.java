package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task to handle the CAS click action.
 */
class CasClickTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository to record the event to.
     * @param ad Ad clicked in a channel.
     */
    CasClickTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // updateState clears this and reports interest only if pagerShown is set and no interest
        // was reported yet.
        state.casClicked = true;
        repository.updateState(ad, state);
    }
}
