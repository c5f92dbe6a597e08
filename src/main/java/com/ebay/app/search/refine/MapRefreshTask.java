package com.ebay.app.search.refine;

/**
 * Stores the camera position, sets the camera listener and refreshes the markers.
 */
class MapRefreshTask implements Runnable {

    final MapSetupTask parent;

    MapRefreshTask(MapSetupTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs 250 ms after MapSetupTask applied the camera position. The value is saved as
        // lastCameraPosition before the listener is passed and the markers refresh.
        parent.parent.fragment.lastCameraPosition = parent.parent.fragment.map.getCameraPosition();
        parent.parent.fragment.map.setOnCameraIdleListener(parent.parent.fragment.cameraIdleListener);
        parent.parent.fragment.refreshMarkers();
    }
}
