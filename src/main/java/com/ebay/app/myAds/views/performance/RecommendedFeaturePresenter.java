/*
 * Decides whether to offer a purchasable recommended feature for an ad in an
 * AdPerformanceRecommendedFeature view. loadAd hides the view for unsuitable ads; otherwise it
 * registers packageCallback and asks the item repository to load packages for the ad.
 * RecommendedFeatureRequestListener then unregisters and calls showFeatureIfEligible. That method
 * binds the ad's recommended feature and its supported-feature details, wiring the buy button to
 * BuyRecommendedFeatureClickListener. Package-private fields are read directly by those listener
 * classes.
 */
package com.ebay.app.myAds.views.performance;

import android.view.View;

import app.logging.StringUtils;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureSupportChecker;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.repositories.PurchasableItemRepository;
import com.ebay.app.myAds.views.AdPerformanceRecommendedFeature;
import com.ebay.app.promotion.PromotionLevelResolver;
import com.drarotor.android.beta.R;

public class RecommendedFeaturePresenter {

    /**
     * Written only by the constructor, but read by the listeners to hide or fill the view.
     */
    AdPerformanceRecommendedFeature view;
    private PromotionLevelResolver adStatusProvider;
    private FeatureSupportChecker featureLookup;
    AppConfig config;
    PurchasableItemRepository packageRepository;
    /**
     * Set by loadAd and possibly null. Listeners read it when a result or click arrives, so it
     * reflects the latest loaded ad.
     */
    Ad ad;

    // Listens for the feature packages of the current ad
    CacheListener.CacheListenerAdapter<PurchasableItemPackage> packageCallback = new RecommendedFeatureRequestListener(this);

    /**
     * Uses the shared AppConfig and PurchasableItemRepository instances. The protected constructor allows
     * other collaborators.
     */
    public RecommendedFeaturePresenter(AdPerformanceRecommendedFeature view) {
        this(view, new PromotionLevelResolver(), new FeatureSupportChecker(), AppConfig.getInstance(), PurchasableItemRepository.getInstance());
    }

    /**
     * Takes every collaborator explicitly; the public constructor supplies new resolver and
     * checker instances plus the shared config and repository.
     */
    protected RecommendedFeaturePresenter(AdPerformanceRecommendedFeature view, PromotionLevelResolver adStatusProvider, FeatureSupportChecker featureLookup, AppConfig config, PurchasableItemRepository packageRepository) {
        this.view = view;
        this.adStatusProvider = adStatusProvider;
        this.featureLookup = featureLookup;
        this.config = config;
        this.packageRepository = packageRepository;
    }

    public Ad getAd() {
        return ad;
    }

    public void loadAd(Ad ad) {
        this.ad = ad;
        // The resolver is given the ad first because getPromotionLevel below is computed for it.
        // This runs even for a null ad.
        adStatusProvider.setAd(this.ad);

        // Inactive ads and a promotion level of 3 hide the view without any package request.
        if (ad == null || !ad.isActive() || adStatusProvider.getPromotionLevel() == 3) {
            view.setVisibility(View.GONE);
        } else {
            // Each eligible call adds packageCallback again. It is removed only when a result
            // arrives for the current ad, or for any ad while ad is null.
            packageRepository.addListener(packageCallback);
            packageRepository.loadPackage(ad);
        }
    }

    /**
     * A result whose packageId differs from the current ad id is ignored and leaves the view as it
     * was; a null ad hides the view.
     */
    final void showFeatureIfEligible(final String packageId) {
        if (ad == null) {
            view.setVisibility(View.GONE);
        } else if (android.text.TextUtils.equals(ad.getId(), packageId)) {
            final PurchasableFeature featureForAd = config.getRecommendedFeatureProvider().getRecommendedFeature(ad);
            final SupportedFeature supportedFeature = featureLookup.findSupportedFeature(featureForAd);
            // Both a recommended feature and a matching supported feature are needed; either
            // lookup returning null hides the view.
            if (featureForAd == null || supportedFeature == null) {
                view.setVisibility(View.GONE);
            } else {
                bindFeature(featureForAd, supportedFeature);
            }
        }
    }

    /**
     * The view is made visible first; the click listener, message, optional graphic and
     * description are then applied on top.
     */
    private void bindFeature(PurchasableFeature feature, SupportedFeature supportedFeature) {

        // Make sure the view is visible
        view.setVisibility(View.VISIBLE);

        // Button
        view.setActionButtonOnClickListener(createBuyClickListener(feature));

        // Text message
        view.setMessage(R.string.IncreaseYourVisibility, supportedFeature.shortFeatureNameId);

        // Graphic (optional)
        if (supportedFeature.featureGraphicHelpInfo != -1) {
            // A value of -1 marks a missing graphic, and in that case the image is left untouched.
            view.setDescriptiveImage(supportedFeature.featureGraphicHelpInfo);
        }

        // Long description
        if (hasLongDescription(supportedFeature)) {

            // Show the icon
            view.setInfoIconVisible(true);

            // Set the text
            view.setDescriptionText(supportedFeature.featureLongDescriptionId);

        } else {

            // Hide the icon
            view.setInfoIconVisible(false);

        }
    }

    private boolean hasLongDescription(SupportedFeature supportedFeature) {
        // Example: a description id of -1 gives false regardless of config. A real id gives true
        // only while the config flag is enabled.
        return supportedFeature.featureLongDescriptionId != -1 && config.isFeatureLongDescriptionEnabled();
    }

    private View.OnClickListener createBuyClickListener(PurchasableFeature feature) {
        // The listener holds this presenter, so the order uses the ad current at tap time.
        return new BuyRecommendedFeatureClickListener(this, feature);
    }

    final void trackFeatureClick(final String featureName) {
        // Example: a feature named X yields a "FeatureAdBegin" event for the current ad, labelled
        // "RecommendedFeature=X" with extra "sVIP".
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withAd(ad);
        analyticsBuilder.withLabel("RecommendedFeature=" + featureName);
        analyticsBuilder.withExtra("sVIP");
        analyticsBuilder.sendEvent("FeatureAdBegin");
    }

}
