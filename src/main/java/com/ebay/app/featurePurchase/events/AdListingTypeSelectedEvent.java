package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

/**
 * A listing type chosen for an ad in the listing type dialog (null for none).
 */
public class AdListingTypeSelectedEvent {

    private final String adId;

    private final PurchasableListingType listingType;

    public AdListingTypeSelectedEvent(String adId, PurchasableListingType listingType) {
        this.adId = adId;
        this.listingType = listingType;
    }

    public String getAdId() {
        return adId;
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }
}
