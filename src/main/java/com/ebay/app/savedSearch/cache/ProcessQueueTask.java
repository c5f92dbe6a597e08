/*
 * Runnable handed to the badger's executor that drains the pending-search queue on that thread.
 */
package com.ebay.app.savedSearch.cache;

class ProcessQueueTask implements Runnable {
    final SavedSearchBadger badger;

    ProcessQueueTask(SavedSearchBadger badger) {
        this.badger = badger;
    }

    @Override
    public void run() {
        badger.processQueue();
    }

}
