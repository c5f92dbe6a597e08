/*
 * Deferred step, posted by AddressLocationMapReadyCallback, that moves the address fragment's
 * camera once the ready map has been configured.
 */
package com.ebay.app.search.refine;

class MapLoadRunnable implements Runnable {
    final AddressLocationMapReadyCallback parent;

    MapLoadRunnable(AddressLocationMapReadyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.moveCameraToLocation();
    }
}
