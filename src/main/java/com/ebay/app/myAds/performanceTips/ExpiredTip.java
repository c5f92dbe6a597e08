/*
 * Tells the seller the listing has expired and offers to create a new one. Its ExpiredTipRunnable
 * opens the posting screen instead of editing this ad; priority stays high.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class ExpiredTip extends AdPerformanceTip {

    public ExpiredTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new ExpiredTipRunnable(this, context);
    }

    @Override
    public int getActionTextResId() {
        return R.string.CreateNewListing;
    }

    @Override
    public int getMessageResId() {
        return R.string.ListingHasExpired;
    }
}
