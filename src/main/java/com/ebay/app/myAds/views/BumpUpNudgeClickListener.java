/*
 * Turns a tap on the bump-up nudge into a repost of the stored ad. It passes a Bundle that marks
 * the request as coming from the bump-up nudge and carries the purchasable feature.
 */
package com.ebay.app.myAds.views;

import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.adDetails.RepostAdHelper;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

class BumpUpNudgeClickListener implements View.OnClickListener {

    final AdPerformanceBottomSheet bottomSheet;
    final PurchasableFeature feature;
    final Ad ad;

    BumpUpNudgeClickListener(AdPerformanceBottomSheet bottomSheet, PurchasableFeature feature, Ad ad) {
        this.bottomSheet = bottomSheet;
        this.feature = feature;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {

        // A fresh Bundle is built on every tap, so each repost gets only these two entries, keyed
        // "nudge_bump_up" and "bump_up".
        final Bundle bundle = new Bundle();
        bundle.putBoolean("nudge_bump_up", true);
        bundle.putParcelable("bump_up", feature);

        RepostAdHelper repostAdHelper = new RepostAdHelper(ad);
        repostAdHelper.repost(bundle);
    }
}
