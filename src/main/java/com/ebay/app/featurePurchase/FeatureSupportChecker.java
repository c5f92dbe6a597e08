/*
 * Decides, from app config and ad data, whether a purchasable feature can be displayed, charged
 * for or offered as a phone upsell. findSupportedFeature is the core method. It matches the
 * feature's name against the configured supported features and returns either the configured entry
 * or a new entry that carries the feature's own duration. The display and upsell checks build on
 * it, while the chargeable and purchased checks compare names. The config is fixed at construction
 * and defaults to the AppConfig singleton.
 */
package com.ebay.app.featurePurchase;

import android.text.TextUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.models.SupportedFeatureBuilder;

import java.util.List;

public class FeatureSupportChecker {

    private AppConfig config;

    public FeatureSupportChecker() {
        this(AppConfig.getInstance());
    }

    public FeatureSupportChecker(AppConfig appConfig) {
        this.config = appConfig;
    }

    /**
     * The supported feature is dereferenced directly, so the feature must be one that
     * findSupportedFeature can match. The upsell applies only when that entry has a tooltip layout
     * other than -1, the ad has no phone number and the ad has not already purchased the feature.
     */
    public boolean shouldShowPhoneUpsell(PurchasableFeature feature, Ad ad) {
        return  findSupportedFeature(feature).toolTipLayout != -1 &&
                TextUtils.isEmpty(ad.getPhoneNumber()) &&
                !isAlreadyPurchased(feature, ad);
    }

    /**
     * Null is never chargeable. Otherwise a feature qualifies if it is a fee or if its name equals
     * the configured feature name.
     */
    public boolean isChargeableFeature(PurchasableFeature feature) {
        return feature != null &&  (feature.isFee() || isConfiguredFeature(feature));
    }

    /**
     * Counts the list entries with the same name, so the feature itself may appear once. Example:
     * names [A, B, A] give false for A and true for B. A null feature or a null list counts as
     * unique.
     */
    public boolean isUniqueInList(PurchasableFeature feature, List<PurchasableFeature> features) {
        if (feature == null || features == null) {
            return true;
        }

        int matchedCount = 0;
        for (PurchasableFeature next : features) {
            if (next.getName().equals(feature.getName())) {
                matchedCount++;
            }
        }
        return matchedCount <= 1;
    }

    /**
     * True only when the set is non-empty and its first element is displayable; later elements are
     * never examined.
     */
    public boolean isFirstFeatureEligible(PurchasableFeatureSet purchasableFeatures, boolean isDBump) {
        return ( purchasableFeatures.isEmpty()
                || !isDisplayableFeature(purchasableFeatures.get(0), isDBump)
                ? false
                : true
        );
    }

    private boolean isDisplayableFeature(PurchasableFeature feature, boolean isDBump) {
        boolean bumpUpForced = isBumpUpForced(feature, isDBump);
        boolean supported = isSupported(feature);
        return !bumpUpForced && supported;
    }

    /**
     * With isDBump set, a feature named AD_BUMP_UP counts as forced, which makes it not
     * displayable.
     */
    private boolean isBumpUpForced(PurchasableFeature feature, boolean isDBump) {
        return isDBump && feature.getName().equals("AD_BUMP_UP");
    }

    private boolean isSupported(PurchasableFeature feature) {
        return (findSupportedFeature(feature) == null ? false : true);
    }

    public SupportedFeature findSupportedFeature(PurchasableFeature purchasableFeature) {
        List<SupportedFeature> supportedFeatures = config.getSupportedFeatures();
        if (purchasableFeature == null || purchasableFeature.getName() == null || supportedFeatures == null) {
            return null;
        }

        SupportedFeature result = null;

        // The loop keeps going after a match, so when several entries share the API name, the last
        // one that qualifies is returned.
        for (SupportedFeature next : supportedFeatures) {
            if (next.apiName.equals(purchasableFeature.getName())) {
                // When matching by duration, an entry with no duration or no unit matches any
                // duration; otherwise both must equal the feature's. Example: an entry of 7 DAYS
                // matches a 7 DAYS feature but not a 14 DAYS one.
                if (config.matchSupportedFeaturesByDuration()) {
                    if (next.featureDuration == null || next.featureDurationUnit == null ||
                            (next.featureDuration.equals(purchasableFeature.getDuration()) && next.featureDurationUnit.equals(purchasableFeature.getDurationUnit()))) {
                        result = next;
                    }
                } else {
                    // Without duration matching, a new entry is built that copies the configured
                    // fields but takes its duration and unit from the purchasable feature.
                    result = new SupportedFeatureBuilder()
                            .setApiName(next.apiName)
                            .setShortFeatureNameId(next.shortFeatureNameId)
                            .setFeatureDescriptionId(next.featureDescriptionId)
                            .setFeatureLongDescriptionId(next.featureLongDescriptionId)
                            .setFeatureGraphicHelpInfo(next.featureGraphicHelpInfo)
                            .setFeatureDuration(purchasableFeature.getDuration())
                            .setFeatureDurationUnit(purchasableFeature.getDurationUnit())
                            .setAlwaysEnabled(next.alwaysEnabled)
                            .setIgnoreDisplay(next.ignoreDisplay)
                            .setToolTipLayout(next.toolTipLayout)
                            .setFeatureType(next.featureType)
                            .setAppendDurationToName(next.appendDurationToName)
                            .build();
                }
            }
        }

        // When the feature has a long description, it replaces the one on the matched entry.
        if (result != null && purchasableFeature.getLongDescription() != null) {
            result.setLongDescription(purchasableFeature.getLongDescription());
        }
        return result;
    }

    public boolean isAlreadyPurchased(PurchasableFeature feature, Ad ad){
        // Membership is checked by feature name in the ad's purchased list; a null feature or ad
        // gives false.
        return feature != null && ad != null && ad.getPurchasedFeatures().contains(feature.getName());
    }

    public PurchasableFeature findFirstChargeable(List<PurchasableFeature> features){
        // Returns the first chargeable entry in list order, or null if there is none, including
        // for an empty list.
        for(PurchasableFeature next : features){
            if(isChargeableFeature(next)){
                return next;
            }
        }
        return null;
    }

    /**
     * The comparison starts from the constant, so a feature with a null name gives false; the
     * feature itself must not be null.
     */
    public boolean isConfiguredFeature(PurchasableFeature feature) {
        return FeatureConstants.CONFIGURED_FEATURE_NAME.equals(feature.getName());
    }
}
