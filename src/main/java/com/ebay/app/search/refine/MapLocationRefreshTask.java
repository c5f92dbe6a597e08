package com.ebay.app.search.refine;

class MapLocationRefreshTask implements Runnable {
    final MapReadyRunnable owner;

    MapLocationRefreshTask(MapReadyRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The listener is attached only here, so camera changes made before this delayed task
        // never reach it.
        owner.callback.fragment.cameraPosition = owner.callback.fragment.map.b();
        owner.callback.fragment.map.a(owner.callback.fragment.cameraChangeListener);
    }
}
