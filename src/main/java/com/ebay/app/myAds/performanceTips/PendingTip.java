/*
 * Tells the seller the listing is pending and offers to activate it. The PendingTipRunnable action
 * needs no context and toggles the ad's state.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class PendingTip extends AdPerformanceTip {
    public PendingTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new PendingTipRunnable(this);
    }

    @Override
    public int getActionTextResId() {
        return R.string.ActivatePending;
    }

    @Override
    public int getMessageResId() {
        return R.string.ListingIsPending;
    }
}
