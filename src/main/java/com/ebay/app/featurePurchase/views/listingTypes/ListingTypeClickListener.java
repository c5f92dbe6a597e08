/*
 * Forwards a tap on a listing type row to that row's own onItemClick handler.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.view.View;

class ListingTypeClickListener implements View.OnClickListener {
    final ListingTypeListPresenter owner;
    final PurchasableListingTypeView view;

    ListingTypeClickListener(ListingTypeListPresenter owner, PurchasableListingTypeView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // The clicked view argument is ignored, and the row stored at construction handles the
        // tap.
        this.view.onItemClick();
    }
}
