/*
 * Action for LongTitleTip: it sends an edit-begin analytics event, then starts the edit screen for
 * the ad's id.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.postAd.activities.EditAdPostActivity;

class LongTitleTipRunnable implements Runnable {

    final LongTitleTip tip;
    final Context context;

    LongTitleTipRunnable(LongTitleTip tip, Context context) {
        this.tip = tip;
        this.context = context;
    }

    @Override
    public void run() {
        // This is sent before startActivity, and its label carries the same editButton prefix used
        // by the other edit tips.
        tip.trackEvent("EditAdBegin", tip.prefixTrackingLabel("PerformanceTip=AdNeedsLongerTitle"));

        Intent intent = EditAdPostActivity.createIntent(tip.ad.getId());
        context.startActivity(intent);
    }
}
