/*
 * Action for ReducePriceTip: it records an edit-begin event labelled as an old ad, then opens the
 * edit screen for the ad's id.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.postAd.activities.EditAdPostActivity;

class ReducePriceTipRunnable implements Runnable {

    final ReducePriceTip tip;
    final Context context;

    ReducePriceTipRunnable(ReducePriceTip tip, Context context) {
        this.tip = tip;
        this.context = context;
    }

    @Override
    public void run() {
        // The prefix from prefixTrackingLabel marks this as a performance-tip edit, the same way
        // as the other edit actions.
        tip.trackEvent("EditAdBegin", tip.prefixTrackingLabel("PerformanceTip=AdIsOld"));

        Intent intent = EditAdPostActivity.createIntent(tip.ad.getId());
        context.startActivity(intent);
    }
}
