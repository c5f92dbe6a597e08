/*
 * Applies a duration option picked in a row's options panel. It records and checks the option,
 * notifies the row's listener, updates duration and price, then slides the panel away. Cancelling
 * only slides the panel away.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.views.options.OnOptionSelectedListener;

class ListingTypeOptionListener implements OnOptionSelectedListener {
    final PurchasableListingTypeView view;

    ListingTypeOptionListener(PurchasableListingTypeView view) {
        this.view = view;
    }

    @Override
    public void onListingTypeSelected(PurchasableListingType option) {
        view.checkedListingType = option;
        view.setChecked(true);

        view.notifyListener(option);
        view.updateDuration(option);
        view.updatePrice(option);
        view.openOptions();
    }

    @Override
    public void onCancel() {
        view.openOptions();
    }
}
