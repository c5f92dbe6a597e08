/*
 * Callback delivering the list of selected features for a named group whenever that selection
 * changes.
 */
package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;

public interface FeatureSelectionListener {

    public void onFeaturesChanged(String groupName, List<PurchasableFeature> selectedFeatures);

}
