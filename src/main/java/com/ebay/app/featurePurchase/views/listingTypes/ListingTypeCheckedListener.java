/*
 * Callback contract reporting a listing type and whether it is now checked.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

public interface ListingTypeCheckedListener {
    public void onCheckedChanged(PurchasableListingType item, boolean isChecked);
}
