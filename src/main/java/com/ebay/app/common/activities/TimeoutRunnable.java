/*
 * Runnable that makes the deep link activity call launchHome when it runs.
 */
package com.ebay.app.common.activities;

class TimeoutRunnable implements Runnable {
    final BaseDeepLinkActivity activity;

    TimeoutRunnable(BaseDeepLinkActivity baseDeepLinkActivity) {
        activity = baseDeepLinkActivity;
    }

    @Override
    public void run() {
        activity.launchHome();
    }
}
