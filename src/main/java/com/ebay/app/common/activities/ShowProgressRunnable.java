/*
 * Runnable that shows the drawer activity's progress overlay when run, so the call can be posted
 * and run later.
 */
package com.ebay.app.common.activities;

class ShowProgressRunnable implements Runnable {
    final BaseDrawerActivity activity;

    ShowProgressRunnable(BaseDrawerActivity baseDrawerActivity) {
        activity = baseDrawerActivity;
    }

    @Override
    public void run() {
        activity.showProgressBar();
    }
}
