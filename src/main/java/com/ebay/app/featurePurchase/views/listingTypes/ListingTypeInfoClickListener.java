/*
 * Captures everything the presenter needs to open the info dialog for one listing type row when
 * the row is bound. It replays those values when the row's info button is tapped.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.models.PurchasableListingTypeSet;

class ListingTypeInfoClickListener implements View.OnClickListener {
    final boolean isSingleSet;
    final ListingTypeListPresenter owner;
    final PurchasableListingType listingType;
    final PurchasableListingTypeSet listingTypeSet;
    final Ad ad;
    /**
     * Both colors stay 0 when the presenter's color maps are empty or the set's first type is null
     * (see addListingTypeSet).
     */
    final Integer backgroundColor;
    final Integer textColor;
    final String label;

    ListingTypeInfoClickListener(ListingTypeListPresenter owner,
                                 Integer backgroundColor,
                                 Integer textColor,
                                 Ad ad,
                                 String label,
                                 PurchasableListingType listingType,
                                 boolean isSingleSet,
                                 PurchasableListingTypeSet listingTypeSet) {
        this.owner = owner;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.ad = ad;
        this.label = label;
        this.listingType = listingType;
        this.isSingleSet = isSingleSet;
        this.listingTypeSet = listingTypeSet;
    }

    @Override
    public void onClick(View view) {
        // The dialog's single-set flag is true only when the row was enabled (passed in as
        // isSingleSet) and its set holds exactly one type. For example, an enabled row whose set
        // has two types yields false.
        owner.showInfoDialog(backgroundColor, textColor, ad, label, listingType, isSingleSet && listingTypeSet.size() == 1);
    }
}
