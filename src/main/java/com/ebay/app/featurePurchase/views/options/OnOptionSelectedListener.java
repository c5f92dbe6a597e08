package com.ebay.app.featurePurchase.views.options;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

/**
 * Callbacks from ListingTypeOptionsView. The delete button deselects all options before onCancel
 * is called.
 */
public interface OnOptionSelectedListener {

    /**
     * Called when a listing type has been selected by the user
     */
    void onListingTypeSelected(PurchasableListingType listingType);

    /**
     * Called when the user taps the delete button
     */
    void onCancel();

}
