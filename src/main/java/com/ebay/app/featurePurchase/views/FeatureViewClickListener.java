/*
 * Sends every click to the PurchasableFeatureView's handleClick and ignores which view was
 * clicked. The renderer passed in is only stored.
 */
package com.ebay.app.featurePurchase.views;

import android.view.View;

class FeatureViewClickListener implements View.OnClickListener {
    final PurchasableFeatureRenderer renderer;

    final PurchasableFeatureView featureView;

    FeatureViewClickListener(PurchasableFeatureRenderer renderer,
                                 PurchasableFeatureView view) {
        this.renderer = renderer;
        this.featureView = view;
    }

    @Override
    public void onClick(View view) {
        featureView.handleClick();
    }
}
