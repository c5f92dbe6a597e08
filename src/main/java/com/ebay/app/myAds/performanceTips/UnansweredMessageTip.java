/*
 * Urges the seller to reply to interested buyers. The Reply Now action is an
 * UnansweredMessageTipRunnable bound to the context; priority is high.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class UnansweredMessageTip extends AdPerformanceTip {

    public UnansweredMessageTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new UnansweredMessageTipRunnable(this, context);
    }

    @Override
    public int getActionTextResId() {
        return R.string.ReplyNow;
    }

    @Override
    public int getMessageResId() {
        return R.string.ReplyToInterestedBuyers;
    }
}
