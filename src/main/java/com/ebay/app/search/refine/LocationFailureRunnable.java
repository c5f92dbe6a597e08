/*
 * Posted by LocationLookupRunnable when no nearby location is found; it tells the fragment through
 * onReturned.
 */
package com.ebay.app.search.refine;

class LocationFailureRunnable implements Runnable {
    final LocationLookupRunnable lookupTask;

    LocationFailureRunnable(LocationLookupRunnable lookupTask) {
        this.lookupTask = lookupTask;
    }

    @Override
    public void run() {
        lookupTask.fragment.onReturned();
    }
}
