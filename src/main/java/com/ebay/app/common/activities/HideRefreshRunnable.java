/*
 * Runnable that stops the drawer activity's swipe-to-refresh spinner, so the change can be posted
 * and run later.
 */
package com.ebay.app.common.activities;

class HideRefreshRunnable implements Runnable {
    final BaseDrawerActivity activity;

    HideRefreshRunnable(BaseDrawerActivity baseDrawerActivity) {
        activity = baseDrawerActivity;
    }

    @Override
    public void run() {
        activity.mSwipeRefreshLayout.setRefreshing(false);
    }
}
