/*
 * Applies the location that LocationLookupTask stored on the fragment, but only while a location
 * request is still pending.
 */
package com.ebay.app.search.refine;

class LocationApplyTask implements Runnable {

    final LocationLookupTask parent;

    LocationApplyTask(LocationLookupTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.fragment.location != null && parent.fragment.locationRequested) {
            // The flag is cleared before applying, so a second queued run does nothing.
            parent.fragment.locationRequested = false;
            parent.fragment.setLocationAndNotify(parent.fragment.location);
        }
    }
}
