/*
 * Runnable that hides the drawer activity's progress overlay when run, so the call can be posted
 * and run later.
 */
package com.ebay.app.common.activities;

class HideProgressRunnable implements Runnable {
    final BaseDrawerActivity activity;

    HideProgressRunnable(BaseDrawerActivity baseDrawerActivity) {
        activity = baseDrawerActivity;
    }

    @Override
    public void run() {
        activity.hideProgressBar();
    }
}
