package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which notifies the repository on the contact button click.
 */
class ContactTask implements Runnable {

    final AdInterestRepository repository;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param repository Repository on which the notification must be performed.
     * @param ad Ad on which the user clicked the contact button.
     */
    ContactTask(AdInterestRepository repository, Ad ad) {
        this.repository = repository;
        this.ad = ad;
    }

    @Override
    public void run() {
        AdInterestState state = repository.stateOf(ad);
        // Like the other action flags, updateState clears this at once. Interest is reported only
        // if the pager shows the ad.
        state.contactClicked = true;
        repository.updateState(ad, state);
    }
}
