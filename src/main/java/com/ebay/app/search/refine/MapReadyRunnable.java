/*
 * Runs from the root view's queue after the map is ready. It stores the circle radius ratio as the
 * map scale factor, moves the map to the location, then schedules MapLocationRefreshTask 250 ms
 * later.
 */
package com.ebay.app.search.refine;

class MapReadyRunnable implements Runnable {
    final LocationSearchMapReadyCallback callback;

    MapReadyRunnable(LocationSearchMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.mapScaleFactor = callback.fragment.getCircleRadiusRatio();
        callback.fragment.moveMapToLocation();
        callback.fragment.rootView.postDelayed(new MapLocationRefreshTask(this), 250);
    }
}
