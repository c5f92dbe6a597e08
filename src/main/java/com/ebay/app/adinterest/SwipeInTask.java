package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task which records user swiping in.
 */
class SwipeInTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository, which must store the event.
     * @param ad Ad, which was swiped in.
     */
    SwipeInTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // Does not report interest by itself. updateState may still schedule a dwell check if the
        // pager and VIP flags are set.
        state.swipedIn = true;
        repository.updateState(ad, state);
    }
}
