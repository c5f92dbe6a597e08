/*
 * A contract for storing and loading the list of purchasable features kept under each ad id.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;

public interface FeatureCache {
    void storeFeatures(String adId, List<PurchasableFeature> purchasableFeatures);
    List<PurchasableFeature> loadFeatures(String adId);
}
