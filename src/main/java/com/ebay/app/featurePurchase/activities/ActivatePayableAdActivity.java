/*
 * Sends an analytics event with the ad for each outcome of activating a payable ad, then hands off
 * to the general feature-purchase handling. Success and failure look up the ad in MyAdsRepository
 * by the order's single ad id. Each handler sends its event before calling the superclass, so the
 * superclass tracking and navigation still run afterwards.
 */
package com.ebay.app.featurePurchase.activities;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.repositories.MyAdsRepository;

public class ActivatePayableAdActivity extends FeaturePurchaseActivity {
    @Override
    public void onOrderSuccess(PurchasableItemOrder order, PaymentMethod method, String nudgePrecannedMessage) {
        Ad ad = MyAdsRepository.getInstance().getAd(order.getSingleOrderAdId());

        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withAd(ad);

        analyticsBuilder.sendEvent("ActivateAdSuccess");

        super.onOrderSuccess(order, method, nudgePrecannedMessage);
    }

    @Override
    public void onOrderFailed(PurchasableItemOrder order, String errorCode) {
        Ad ad = MyAdsRepository.getInstance().getAd(order.getSingleOrderAdId());

        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withAd(ad);

        analyticsBuilder.sendEvent("ActivateAdFail");

        super.onOrderFailed(order, errorCode);
    }

    @Override
    public void onBackPressed() {
        // Back handling receives no order, so the ad comes from the "ad" launch argument instead
        // of the repository.
        Ad ad = getArguments().getParcelable("ad");

        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withAd(ad);

        analyticsBuilder.sendEvent("ActivateAdCancel");

        super.onBackPressed();
    }
}
