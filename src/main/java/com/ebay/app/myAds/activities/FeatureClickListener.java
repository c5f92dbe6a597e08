/*
 * Holds an activity, an ad and a purchasable feature fixed at construction. Each click asks the
 * activity to repost that ad with that feature, and the clicked view itself is ignored.
 */
package com.ebay.app.myAds.activities;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

/**
 * Orders the feature offered after a repost.
 */
class FeatureClickListener implements View.OnClickListener {

    final MyAdsActivity activity;
    final Ad ad;
    final PurchasableFeature feature;

    FeatureClickListener(MyAdsActivity activity, Ad ad, PurchasableFeature feature) {
        this.activity = activity;
        this.ad = ad;
        this.feature = feature;
    }

    @Override
    public void onClick(View view) {
        activity.repostAdWithFeature(ad, feature);
    }
}
