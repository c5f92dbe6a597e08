/*
 * Suggests lowering the price to sell faster and offers an Edit action. The action is a
 * ReducePriceTipRunnable bound to the context; priority is high.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class ReducePriceTip extends AdPerformanceTip {
    public ReducePriceTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new ReducePriceTipRunnable(this, context);
    }

    @Override
    public int getActionTextResId() {
        return R.string.Edit;
    }

    @Override
    public int getMessageResId() {
        return R.string.ReduceYourPriceToSellFaster;
    }
}
