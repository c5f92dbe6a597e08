package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which handles the click out event.
 */
class ClickOutTask implements  Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository to publish the event to.
     * @param ad Ad being clicked out.
     */
    ClickOutTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // Cleared by updateState. It counts as interest only while the ad is shown in the pager.
        state.clickedOut = true;
        repository.updateState(ad, state);
    }
}
