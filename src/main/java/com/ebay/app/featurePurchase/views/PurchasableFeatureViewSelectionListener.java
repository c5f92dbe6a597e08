/*
 * Applies an option picked in the option selector to a PurchasableFeatureView and then closes the
 * selector. Cancelling only closes it.
 */
package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.options.FeatureOptionSelectedListener;

class PurchasableFeatureViewSelectionListener implements FeatureOptionSelectedListener {
    final PurchasableFeatureView view;

    PurchasableFeatureViewSelectionListener(PurchasableFeatureView view) {
        this.view = view;
    }

    @Override
    public void onFeatureSelected(PurchasableFeature feature) {
        // Stored first so that setChecked, refreshViews, the notification and the price and
        // description updates all work from the new choice. Hiding the selector comes last.
        view.selectedFeature = feature;
        view.setChecked(true);
        view.refreshViews();
        view.notifyFeatureChecked(feature);
        view.updatePrice(feature);
        view.updateDescription(feature);
        view.hideOptionSelector();
    }

    @Override
    public void onCancel() {
        // The earlier selection and checked state stay as they were.
        view.hideOptionSelector();
    }
}
