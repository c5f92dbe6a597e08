/*
 * Callback reporting that a purchasable feature was checked or unchecked, with its new state.
 */
package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

public interface FeatureCheckedListener {

    public void onFeatureChecked(PurchasableFeature purchasableFeature, boolean isChecked);

}
