package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

import com.ebay.app.featurePurchase.events.AdListingTypeSelectedEvent;
import com.ebay.app.featurePurchase.models.PurchasableListingType;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends an AdListingTypeSelectedEvent for the ad and listing type, then closes. listingType is null
 * if the argument was absent.
 */
class ListingTypeSelectListener implements View.OnClickListener {
    final PromoteListingTypeDialog dialog;
    final String adId;
    final PurchasableListingType listingType;

    ListingTypeSelectListener(PromoteListingTypeDialog dialog, String adId, PurchasableListingType listingType) {
        this.dialog = dialog;
        this.adId = adId;
        this.listingType = listingType;
    }

    @Override
    public void onClick(View v) {
        AdListingTypeSelectedEvent event = new AdListingTypeSelectedEvent(adId, listingType);
        EventBus.getDefault().post(event);
        dialog.dismiss();
    }
}
