/*
 * Opens a conversation about the ad with a buyer: it tracks a chat-begin event, then starts the
 * contact intent built for the ad.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.contactPoster.ContactPosterIntents;

class UnansweredMessageTipRunnable implements Runnable {

    final UnansweredMessageTip tip;
    final Context context;

    UnansweredMessageTipRunnable(UnansweredMessageTip tip, Context context) {
        this.tip = tip;
        this.context = context;
    }

    @Override
    public void run() {
        tip.trackEvent("R2BChatBegin", "PerformanceTip=AdHasUnansweredMessage");

        // The intent comes from ContactPosterIntents for this ad, and the context passed to
        // createAction must be able to start it.
        Intent intent = new ContactPosterIntents().getContactIntent(tip.ad);

        context.startActivity(intent);
    }
}
