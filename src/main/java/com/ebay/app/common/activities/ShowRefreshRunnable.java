/*
 * Runnable that starts the drawer activity's swipe-to-refresh spinner; HideRefreshRunnable is its
 * counterpart that stops it.
 */
package com.ebay.app.common.activities;

class ShowRefreshRunnable implements Runnable {
    final BaseDrawerActivity activity;

    ShowRefreshRunnable(BaseDrawerActivity baseDrawerActivity) {
        activity = baseDrawerActivity;
    }

    @Override
    public void run() {
        activity.mSwipeRefreshLayout.setRefreshing(true);
    }
}
