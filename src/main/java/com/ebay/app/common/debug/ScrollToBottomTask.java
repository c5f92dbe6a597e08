/*
 * Scrolls the overlay to the log view's height; ScrollView clamps this to its maximum offset,
 * which is the bottom.
 */
package com.ebay.app.common.debug;

class ScrollToBottomTask implements Runnable {

    final DebugOverlay owner;

    ScrollToBottomTask(DebugOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scrollView.scrollTo(0, owner.logView.getHeight());
    }
}
