/*
 * Builds a vertical bottom sheet for one ad: a visibility indicator, tips, a recommended feature
 * and a share view, in that order. A bump-up button is added last only when a bump-up feature is
 * offered for the ad. The content is set before any of the four views is bound to the ad.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.BumpUpEligibilityChecker;
import com.ebay.app.featurePurchase.repositories.FeatureRepository;

import java.util.List;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.drarotor.android.beta.R;

/**
 * How one of the user's ads performs: its visibility, a tip, the recommended feature, sharing, and
 * a bump-up when the ad can have one.
 */
public class AdPerformanceBottomSheet extends BottomSheetDialog {

    public AdPerformanceBottomSheet(Context context, Ad ad) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        AdPerformanceVisibilityIndicator indicator = new AdPerformanceVisibilityIndicator(context);
        AdPerformanceGenericTips tips = new AdPerformanceGenericTips(context);
        AdPerformanceRecommendedFeature recommendedFeature = new AdPerformanceRecommendedFeature(context);
        AdShare share = new AdShare(context);
        content.addView(indicator);
        content.addView(tips);
        content.addView(recommendedFeature);
        content.addView(share);
        BumpUpEligibilityChecker bumpUpChecker = new BumpUpEligibilityChecker();
        List<PurchasableFeature> features = FeatureRepository.getInstance().getFeatures(ad.getId());
        // Bump-up needs both a non-null feature list and an eligible ad; a null list skips the
        // eligibility check. Even when both hold, findBumpUpFeature can still return null, and
        // then no button is added.
        PurchasableFeature bumpUp = features != null && bumpUpChecker.isEligibleForBumpUp(ad) ? bumpUpChecker.findBumpUpFeature(features) : null;
        if (bumpUp != null) {
            Button bumpUpButton = new Button(context);
            bumpUpButton.setText(R.string.PromoteBumpUp);
            // The click listener gets this sheet, the bump-up feature and the ad.
            bumpUpButton.setOnClickListener(new BumpUpNudgeClickListener(this, bumpUp, ad));
            content.addView(bumpUpButton);
        }
        setContentView(content);
        indicator.bindAd(ad);
        tips.bindAd(ad);
        recommendedFeature.bindAd(ad);
        share.bindAd(ad);
    }
}
