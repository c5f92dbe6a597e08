package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which publishes the intent to share.
 */
class ShareTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository to publish the event to.
     * @param ad Ad being shared.
     */
    ShareTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // Consumed by updateState: interest is reported when the ad is shown in the pager, and the
        // flag is cleared either way.
        state.shared = true;
        repository.updateState(ad, state);
    }
}
