/*
 * Requests layout of the main content view, retrying while that view has no width.
 */
package com.ebay.app.common.adDetails.activities;

import android.os.Handler;

import com.drarotor.android.beta.R;

class LayoutRequestRunnable implements Runnable {
    final AdDetailsBaseActivity activity;
    final Handler handler;
    private int attempts;

    LayoutRequestRunnable(AdDetailsBaseActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.attempts = 0;
    }

    @Override
    public void run() {
        // attempts grows only while the width is 0, and a new run is posted only while the new
        // count is below 20. That allows at most 19 retries 50 ms apart, and requestLayout runs on
        // every pass.
        if (activity.findViewById(R.id.main_content).getWidth() == 0 && ++attempts < 20) {
            handler.postDelayed(this, 50);
        }
        activity.findViewById(R.id.main_content).requestLayout();
    }
}
