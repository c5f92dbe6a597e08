package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Ad dwell event listener, which spawns the dwell event tasks.
 */
class DwellCheckDispatcher implements AdDwellListener {

    final AdInterestRepository repository;

    /**
     * Constructor.
     *
     * @param repository Repository, which creates the dispatcher.
     */
    DwellCheckDispatcher(AdInterestRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onDwellElapsed(Ad adWhichIsInFrontOfTheUserForALongTime) {
        // Called on the handler's looper thread. State is only touched on the executor, so the
        // check is queued there.
        repository.executor.execute(new DwellCheckTask(this, adWhichIsInFrontOfTheUserForALongTime));
    }
}
