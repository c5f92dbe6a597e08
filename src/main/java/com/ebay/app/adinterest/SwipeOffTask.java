package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task which records user swiping off.
 */
class SwipeOffTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository, which must store the event.
     * @param ad Ad, which was swiped off.
     */
    SwipeOffTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // updateState then re-evaluates the other flags, which may cancel the dwell check or
        // forget the ad's state.
        state.swipedIn = false;
        repository.updateState(ad, state);
    }
}
