package com.ebay.app.featurePurchase.models;

/**
 * The options of one listing type.
 */
public class PurchasableListingTypeSet extends PurchasableItemSet<PurchasableListingType> {

    public PurchasableListingTypeSet(PurchasableListingType listingType) {
        add(listingType);
    }
}
