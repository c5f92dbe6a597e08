/*
 * Starts a seller-VIP purchase for whatever ad the recommended-feature view's presenter holds when
 * the user taps. The payment provider is created from the view's context.
 */
package com.ebay.app.myAds.views;

import android.view.View;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

class RecommendedFeatureClickListener implements View.OnClickListener {

    final AdPerformanceRecommendedFeature recommendedFeature;

    RecommendedFeatureClickListener(final AdPerformanceRecommendedFeature recommendedFeature) {
        this.recommendedFeature = recommendedFeature;
    }

    @Override
    public void onClick(final View v) {
        // The ad is read through the presenter on each tap, not captured at construction. With no
        // ad loaded, the tap does nothing.
        if (recommendedFeature.presenter.getAd() != null) {
            // The order carries only the ad id and selling point and has no feature added.
            final PurchasableItemOrder sVipOrder =
                    new PurchasableItemOrder(recommendedFeature.presenter.getAd().getId(), FeatureConstants.SellingPoint.SELLER_VIP);
            AppConfig.getInstance().createPaymentProvider(recommendedFeature.getContext())
                    .startPurchase(sVipOrder);
        }

    }
}
