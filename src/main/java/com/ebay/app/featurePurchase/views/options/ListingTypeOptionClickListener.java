/*
 * Makes a tapped listing-type option the only selected one, then passes its listing type to the
 * options view's listener through onOptionClicked.
 */
package com.ebay.app.featurePurchase.views.options;

import android.view.View;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

class ListingTypeOptionClickListener implements View.OnClickListener {
    final ListingTypeOptionsView optionsView;
    final ListingTypeOptionView option;
    final PurchasableListingType listingType;

    ListingTypeOptionClickListener(ListingTypeOptionsView optionsView,
                               ListingTypeOptionView option,
                               PurchasableListingType listingType) {
        this.optionsView = optionsView;
        this.option = option;
        this.listingType = listingType;
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps a single option marked after the click.
        optionsView.clearSelection();
        optionsView.onOptionClicked(option, listingType);
    }
}
