package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which needs to perform the image zoom action.
 */
class ZoomTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository where the action happens.
     * @param ad Ad being zoomed in.
     */
    ZoomTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // One-shot flag. updateState reports interest only if the pager is showing the ad, then
        // clears it.
        state.imageZoomed = true;
        repository.updateState(ad, state);
    }
}
