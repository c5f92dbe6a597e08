package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which needs to perform the SRP click action.
 */
class SrpClickTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository where the action happens.
     * @param ad Ad being clicked for SRP.
     */
    SrpClickTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // One-shot flag. updateState reports interest without requiring the pager to be shown,
        // then clears it.
        state.srpClicked = true;
        repository.updateState(ad, state);
    }
}
