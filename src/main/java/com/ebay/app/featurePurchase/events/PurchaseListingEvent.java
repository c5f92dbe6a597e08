/*
 * Event pairing an ad with a purchasable listing type, both fixed at construction in final fields.
 */
package com.ebay.app.featurePurchase.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableListingType;

public class PurchaseListingEvent {

    private final Ad ad;
    private final PurchasableListingType listingType;

    public PurchaseListingEvent(Ad ad, PurchasableListingType listingType) {
        this.ad = ad;
        this.listingType = listingType;
    }
}
