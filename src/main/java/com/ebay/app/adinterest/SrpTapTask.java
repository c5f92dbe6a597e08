package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which records the tap event happening on the SRP.
 */
class SrpTapTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository, which must store the event.
     * @param ad Ad, which was tapped on the SRP.
     */
    SrpTapTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // updateState reports interest for an SRP tap unconditionally, even when the ad isn't
        // shown in the pager.
        state.srpTapped = true;
        repository.updateState(ad, state);
    }
}
