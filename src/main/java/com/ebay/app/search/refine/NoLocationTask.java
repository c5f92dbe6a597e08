/*
 * Calls the fragment's onReturned when a nearby-location lookup found nothing.
 */
package com.ebay.app.search.refine;

class NoLocationTask implements Runnable {

    final LocationLookupTask parent;

    NoLocationTask(LocationLookupTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.onReturned();
    }
}
