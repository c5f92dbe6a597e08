/*
 * Asks for a longer ad title and offers an Edit action. The action is a LongTitleTipRunnable bound
 * to the context; priority is high.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class LongTitleTip extends AdPerformanceTip {
    public LongTitleTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new LongTitleTipRunnable(this, context);
    }

    @Override
    public int getActionTextResId() {
        return R.string.Edit;
    }

    @Override
    public int getMessageResId() {
        return R.string.AdNeedsLongerTitle;
    }
}
