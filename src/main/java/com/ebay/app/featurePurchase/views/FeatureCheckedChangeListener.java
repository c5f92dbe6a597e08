/*
 * Keeps a PurchasableFeatureView's selectedFeature in step with a checkbox. Checking stores the
 * bound feature and notifies; unchecking clears it and refreshes the views.
 */
package com.ebay.app.featurePurchase.views;

import android.widget.CompoundButton;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

class FeatureCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PurchasableFeatureView view;
    final PurchasableFeature feature;

    FeatureCheckedChangeListener(PurchasableFeatureView view, PurchasableFeature feature) {
        this.view = view;
        this.feature = feature;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // selectedFeature is written before the branch, so notifyFeatureChecked and refreshViews
        // both see the new value.
        view.selectedFeature = isChecked ? feature : null;
        if (view.selectedFeature != null) {
            view.notifyFeatureChecked(feature);
        } else {
            view.refreshViews();
        }

    }
}
