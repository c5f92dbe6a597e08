package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which records the scroll event.
 */
class ScrollTask implements Runnable{

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository, which needs to register the scroll event.
     * @param ad Ad, for which this event happened.
     */
    ScrollTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // Scrolling counts as interest only when the ad is both shown in the pager and open on
        // VIP.
        state.scrolled = true;
        repository.updateState(ad, state);
    }
}
