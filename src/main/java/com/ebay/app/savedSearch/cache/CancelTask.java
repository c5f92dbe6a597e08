package com.ebay.app.savedSearch.cache;

/**
 * Cancels the badge request recorded in pendingCall, if there is one.
 */
class CancelTask implements Runnable {
    final SavedSearchBadger badger;

    CancelTask(SavedSearchBadger badger) {
        this.badger = badger;
    }

    @Override
    public void run() {
        if (badger.pendingCall != null) {
            badger.pendingCall.cancel();
        }
    }

}
