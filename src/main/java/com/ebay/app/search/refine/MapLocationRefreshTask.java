/*
 * Posted by MapReadyRunnable 250 ms after map setup. It records the camera position on the
 * fragment before installing the camera-change listener, so the listener starts with a known
 * position.
 */
package com.ebay.app.search.refine;

class MapLocationRefreshTask implements Runnable {
    final MapReadyRunnable owner;

    MapLocationRefreshTask(MapReadyRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.fragment.cameraPosition = owner.callback.fragment.map.getCameraPosition();
        owner.callback.fragment.map.setOnCameraChangeListener(owner.callback.fragment.cameraChangeListener);
    }
}
