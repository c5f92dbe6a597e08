/*
 * Starts payment for an ad that is awaiting payment, after recording an activate-begin event.
 * Unlike the edit tips, its label has no editButton prefix.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

class PendingPaymentTipRunnable implements Runnable {

    final PendingPaymentTip tip;
    final Context context;

    PendingPaymentTipRunnable(PendingPaymentTip tip, Context context) {
        this.tip = tip;
        this.context = context;
    }

    @Override
    public void run() {
        tip.trackEvent("ActivateAdBegin", "PerformanceTip=AdIsPendingPayment");

        // A payment provider is created from AppConfig for this context, and the order pairs the
        // ad's id with the SELLER_VIP selling point.
        AppConfig.getInstance().createPaymentProvider(context).startPurchase(
                new PurchasableItemOrder(tip.ad.getId(), FeatureConstants.SellingPoint.SELLER_VIP)
        );
    }
}
