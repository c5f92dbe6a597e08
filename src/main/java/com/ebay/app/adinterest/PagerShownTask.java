package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task which records an event of an ad being shown in the view pager.
 */
class PagerShownTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository, which needs to register the event.
     * @param ad Ad, which was shown to the user.
     */
    PagerShownTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // If onVip is set, updateState schedules a dwell check, unless interest was already
        // reported since the last hide.
        state.pagerShown = true;
        repository.updateState(ad, state);
    }
}
