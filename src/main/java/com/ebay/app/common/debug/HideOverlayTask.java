/*
 * Queued by DebugOverlay.scheduleHide, so both overlay windows are removed on the main thread.
 */
package com.ebay.app.common.debug;

class HideOverlayTask implements Runnable {

    final DebugOverlay owner;

    HideOverlayTask(DebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideOverlays();
    }
}
