/*
 * Tells the seller the listing is paused and offers to unpause it. The action runs in place and
 * needs no screen, so no context is kept.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class PausedTip extends AdPerformanceTip {
    public PausedTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        // The context argument is ignored here because PausedTipRunnable starts no activity.
        return new PausedTipRunnable(this);
    }

    @Override
    public int getActionTextResId() {
        return R.string.UnpausePaused;
    }

    @Override
    public int getMessageResId() {
        return R.string.ListingIsPaused;
    }
}
