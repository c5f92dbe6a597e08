package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

/**
 * A listing type added to the order under the given type name.
 */
public class ListingTypeSelectedEvent {

    private final PurchasableListingType listingType;

    private final String type;

    public ListingTypeSelectedEvent(PurchasableListingType listingType, String type) {
        this.listingType = listingType;
        this.type = type;
    }
}
