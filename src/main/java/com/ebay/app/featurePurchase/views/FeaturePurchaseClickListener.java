/*
 * Turns a view click into renderer.onFeatureClicked. It passes the feature, ad, purchasable
 * feature and selected flag that were captured when this listener was built.
 */
package com.ebay.app.featurePurchase.views;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.SupportedFeature;

class FeaturePurchaseClickListener implements View.OnClickListener {
    final PurchasableFeatureRenderer renderer;
    final SupportedFeature feature;
    final Ad ad;
    final PurchasableFeature purchasableFeature;
    /**
     * Fixed at construction, so a click reports the selection state from when this listener was
     * created. A changed state needs a new listener.
     */
    final boolean selected;

    FeaturePurchaseClickListener(PurchasableFeatureRenderer renderer,
                                 SupportedFeature feature,
                                 Ad ad,
                                 PurchasableFeature purchasableFeature,
                                 boolean selected) {
        this.renderer = renderer;
        this.feature = feature;
        this.ad = ad;
        this.purchasableFeature = purchasableFeature;
        this.selected = selected;
    }

    @Override
    public void onClick(View view) {
        renderer.onFeatureClicked(feature, ad, purchasableFeature, selected);
    }
}
