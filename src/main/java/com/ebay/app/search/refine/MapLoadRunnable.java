package com.ebay.app.search.refine;

/**
 * Moves the owner's camera once the posted message runs on the main thread.
 */
class MapLoadRunnable implements Runnable {
    final MapReadyCallback2 parent;

    MapLoadRunnable(MapReadyCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.moveCameraToLocation();
    }
}
