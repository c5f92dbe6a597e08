/*
 * Holds a ZoomImageFragment and, when run, has its adapter preload a sponsored ad for the pager's
 * current item.
 */
package com.ebay.app.base;

class CurrentItemRunnable implements Runnable {
    final ZoomImageFragment host;

    CurrentItemRunnable(ZoomImageFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.adapter.preloadSponsoredAd(host.viewPager, host.viewPager.getCurrentItem());
    }
}
