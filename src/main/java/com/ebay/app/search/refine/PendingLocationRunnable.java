/*
 * Delivers the location found by LocationLookupRunnable only while the fragment still waits for
 * GPS. Clearing waitingForGps first turns any later pending runnable into a no-op.
 */
package com.ebay.app.search.refine;

class PendingLocationRunnable implements Runnable {
    final LocationLookupRunnable lookupTask;

    PendingLocationRunnable(LocationLookupRunnable lookupTask) {
        this.lookupTask = lookupTask;
    }

    @Override
    public void run() {
        if (lookupTask.fragment.currentLocation != null && lookupTask.fragment.waitingForGps) {
            lookupTask.fragment.waitingForGps = false;
            LocationSearchFragment fragment = lookupTask.fragment;
            fragment.onLocation(fragment.currentLocation);
        }
    }
}
