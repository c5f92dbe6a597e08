/*
 * Holds an ad's purchasable features and listing types, replacing a null list with an empty one so
 * neither getter returns null; isEmpty is true only when both lists are empty.
 */
package com.ebay.app.featurePurchase.models;

import java.util.ArrayList;
import java.util.List;

/**
 * What can be bought for an ad: its features and its listing types.
 */
public class PurchasableItemPackage {

    private final List<PurchasableFeature> features;
    private final List<PurchasableListingType> listingTypes;

    public PurchasableItemPackage() {
        this(null, null);
    }

    public PurchasableItemPackage(List<PurchasableFeature> features, List<PurchasableListingType> listingTypes) {
        // Keeps the given lists themselves, not copies, so the caller's later changes show through
        // the getters.
        this.features = features != null ? features : new ArrayList<PurchasableFeature>();
        this.listingTypes = listingTypes != null ? listingTypes : new ArrayList<PurchasableListingType>();
    }

    public List<PurchasableFeature> getFeatures() {
        return features;
    }

    public List<PurchasableListingType> getListingTypes() {
        return listingTypes;
    }

    public boolean hasListingTypes() {
        return !listingTypes.isEmpty();
    }

    public boolean isEmpty() {
        return features.isEmpty() && listingTypes.isEmpty();
    }
}
