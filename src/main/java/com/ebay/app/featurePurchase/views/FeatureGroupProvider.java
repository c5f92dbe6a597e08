/*
 * Callback that receives the listing type newly chosen for an ad order, keyed by group name.
 */
package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

public interface FeatureGroupProvider {

    public void onAdOrderListingTypeChanged(String groupName, PurchasableListingType listingType);

}
