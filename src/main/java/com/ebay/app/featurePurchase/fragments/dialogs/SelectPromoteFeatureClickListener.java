/*
 * Set on Select only when PromoteFeatureDialog's select flag is true; the ad id and feature come
 * from that dialog's arguments and are null if they were absent.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.view.View;

import com.ebay.app.featurePurchase.events.FeatureSelectedEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import org.greenrobot.eventbus.EventBus;

/**
 * Select handler. It sends a FeatureSelectedEvent for the ad and feature, then closes the dialog.
 */
class SelectPromoteFeatureClickListener implements View.OnClickListener {
    final PromoteFeatureDialog dialog;
    final String adId;
    final PurchasableFeature feature;

    SelectPromoteFeatureClickListener(PromoteFeatureDialog dialog, String adId, PurchasableFeature feature) {
        this.dialog = dialog;
        this.adId = adId;
        this.feature = feature;
    }

    @Override
    public void onClick(View v) {
        FeatureSelectedEvent event = new FeatureSelectedEvent(adId, feature);
        // A plain post reaches only the subscribers registered at this moment; dismissal follows
        // it.
        EventBus.getDefault().post(event);
        dialog.dismiss();
    }
}
