package com.ebay.app.featurePurchase.views.options;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

/**
 * Callbacks from FeatureOptionSelectorView. The delete button deselects all options before
 * onCancel is called.
 */
public interface FeatureOptionSelectedListener {

    /**
     * Called when a feature option has been selected by the user
     */
    void onFeatureSelected(PurchasableFeature feature);

    /**
     * Called when the user taps the delete button
     */
    void onCancel();

}
