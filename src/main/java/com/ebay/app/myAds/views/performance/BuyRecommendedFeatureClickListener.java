/*
 * Buys the recommended feature for the presenter's current ad. On click it builds a seller-VIP
 * order containing the chosen feature, sends an analytics event, then starts the purchase through
 * a payment provider made from the presenter's config and view context.
 */
package com.ebay.app.myAds.views.performance;

import android.view.View;

import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

class BuyRecommendedFeatureClickListener implements View.OnClickListener {

    final RecommendedFeaturePresenter presenter;
    final PurchasableFeature feature;

    BuyRecommendedFeatureClickListener(RecommendedFeaturePresenter presenter, PurchasableFeature feature) {
        this.presenter = presenter;
        this.feature = feature;
    }

    @Override
    public void onClick(View v) {
        // presenter.ad is read at click time and must be non-null here. The same id is used for
        // the order and for the feature line.
        final PurchasableItemOrder sVipOrder = new PurchasableItemOrder(presenter.ad.getId(), FeatureConstants.SellingPoint.SELLER_VIP);
        sVipOrder.addFeatureToOrder(presenter.ad.getId(), feature);
        // The analytics event is sent before the purchase flow starts.
        presenter.trackFeatureClick(feature.getName());
        presenter.config.createPaymentProvider(presenter.view.getContext()).startPurchase(sVipOrder);
    }

}
