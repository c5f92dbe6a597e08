/*
 * Tells the seller the listing is waiting for payment and offers to pay and activate it.
 * PendingPaymentTipRunnable gets the context to start the purchase.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.drarotor.android.beta.R;

public class PendingPaymentTip extends AdPerformanceTip {
    public PendingPaymentTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable createAction(Context context) {
        return new PendingPaymentTipRunnable(this, context);
    }

    @Override
    public int getActionTextResId() {
        return R.string.PayToActivate;
    }

    @Override
    public int getMessageResId() {
        return R.string.ListingPendingPayment;
    }
}
