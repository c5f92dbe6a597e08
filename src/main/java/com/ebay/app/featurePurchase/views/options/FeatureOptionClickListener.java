/*
 * Makes a tapped option the selector's only selected option, then reports its feature to the
 * selector's listener.
 */
package com.ebay.app.featurePurchase.views.options;

import android.view.View;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

class FeatureOptionClickListener implements View.OnClickListener {
    final FeatureOptionSelectorView selectorView;
    final FeatureOptionView option;
    final PurchasableFeature feature;

    FeatureOptionClickListener(FeatureOptionSelectorView selectorView,
                               FeatureOptionView option,
                               PurchasableFeature feature) {
        this.selectorView = selectorView;
        this.option = option;
        this.feature = feature;
    }

    @Override
    public void onClick(View v) {
        // Deselecting every option first leaves at most one marked once onOptionClicked selects
        // this one.
        selectorView.clearSelection();
        selectorView.onOptionClicked(option, feature);
    }
}
