/*
 * Starts a new posting flow for an expired ad and carries a tracking label for it, without sending
 * any analytics event itself.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.postAd.activities.PostActivity;

class ExpiredTipRunnable implements Runnable {

    final ExpiredTip tip;
    final Context context;

    ExpiredTipRunnable(ExpiredTip tip, Context context) {
        this.tip = tip;
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, PostActivity.class);

        Bundle args = new Bundle();
        // The label sits in a nested Bundle stored under the args extra, so PostActivity has to
        // read it from that bundle.
        args.putString("defaultGaLabel", "PerformanceTip=AdExpired");
        intent.putExtra("args", args);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a PostActivity is already in the task, the activities
        // above it are removed and it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
