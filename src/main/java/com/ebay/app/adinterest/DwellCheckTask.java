package com.ebay.app.adinterest;

import app.logging.AppLog;

import com.ebay.app.common.models.ad.Ad;

/**
 * Task, which performs the check of the dwell time of an ad.
 */
class DwellCheckTask implements Runnable {

    final DwellCheckDispatcher dispatcher;
    final Ad ad;

    /**
     * Constructor.
     *
     * @param dispatcher Dispatcher, which dispatches the task.
     * @param ad Ad, which must be checked.
     */
    DwellCheckTask(DwellCheckDispatcher dispatcher, Ad ad) {
        this.dispatcher = dispatcher;
        this.ad = ad;
    }

    /**
     * Performs the task execution.
     */
    @Override
    public void run() {
        // State is read again here because events queued after scheduling may have hidden the ad
        // or already reported interest.
        AdInterestState state = dispatcher.repository.stateOf(ad);
        if (state.pagerShown && state.onVip && !state.dwellNotified) {
            AppLog.debug(AdInterestRepository.TAG,
                    "Ad " + ad.getId() + " was in front of the user for over " + dispatcher.repository.dwellThresholdMs + " ms");
            state.dwellNotified = true;
            dispatcher.repository.notifyInterest(ad);
        }

        // Drops any check that was scheduled again after this one fired.
        dispatcher.repository.cancelDwell(ad);
    }
}
