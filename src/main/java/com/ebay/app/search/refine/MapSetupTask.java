/*
 * Moves the camera to its initial position, then schedules MapRefreshTask 250 ms later to record
 * the camera and load markers.
 */
package com.ebay.app.search.refine;

class MapSetupTask implements Runnable {

    final MapReadyCallback parent;

    MapSetupTask(MapReadyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.moveCameraToInitialPosition();
        parent.fragment.rootView.postDelayed(new MapRefreshTask(this), 250);
    }

}
