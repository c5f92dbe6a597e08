/*
 * Asks for a longer ad description and offers an Edit action. The action is a
 * LongDescriptionTipRunnable bound to the context; the tip has high priority.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class LongDescriptionTip extends AdPerformanceTip {

    public LongDescriptionTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new LongDescriptionTipRunnable(this, context);
    }

    @Override
    public int getActionTextResId() {
        return R.string.Edit;
    }

    @Override
    public int getMessageResId() {
        return R.string.AdNeedsLongerDescription;
    }
}
