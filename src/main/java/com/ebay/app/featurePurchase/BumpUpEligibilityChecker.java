package com.ebay.app.featurePurchase;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Decides whether an ad may be offered bump-up, and picks that feature from a list.
 */
public class BumpUpEligibilityChecker {

    private final AppConfig config;
    private final CategoryCache featureSettings;

    public BumpUpEligibilityChecker() {
        this(AppConfig.getInstance(), CategoryCache.getInstance());
    }

    /**
     * Check that neither the ad's category nor its L1 parent category is blocked, and that the ad is expired
     */
    private boolean isExpiredNonExcluded(Ad ad) {
        // The ad's category must be known to featureSettings, because its L1 parent is read
        // without a null check.
        return !config.getCategoryConfig().getBlockedCategoryIds().contains(ad.getCategoryId()) &&
                !config.getCategoryConfig().getBlockedCategoryIds().contains(featureSettings.getCategory(ad.getCategoryId()).getL1().getId()) &&
                ad.getStatus() == Ad.AdStatus.EXPIRED;
    }

    /**
     * Check if ad already has bump up feature
     */
    private boolean hasBumpUpFeature(Ad ad) {
        Set<String> features = ad.getActiveFeatures();
        return features.contains("AD_BUMP_UP") || features.contains("AD_BUMP_UP_MULTI");
    }

    /**
     * Check if ad has excluded attributes.
     */
    private boolean hasExcludedAttribute(Ad ad) {
        // Each entry maps an attribute name to a selected option that rules the ad out. The
        // entries come from config.paypalCancelUrl() as called here.
        Map<String, String> excludedAttrs = config.paypalCancelUrl();

        Set<String> excludedAttrsKey = excludedAttrs.keySet();
        for (String key : excludedAttrsKey) {
            AttributeData attrData = ad.getAttributeData(key);
            String value = excludedAttrs.get(key);
            // An ad without the attribute is never excluded by that entry. A null value in the map
            // would throw here.
            if (attrData != null && value.equals(attrData.getSelectedOption())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if an ad is eligible for Bump Up Feature, which includes:<br>
     *
     * (1) verify if the category & parent category is not in config:<br>
     * (2) make sure that the ad is expired<br>
     * (3) make sure that the ad doesn't contain bump up already<br>
     */
    public boolean isEligibleForBumpUp(Ad ad) {
        // Also rejects ads with an excluded attribute. Evaluation stops at the first false, so
        // nothing is looked up while bump-up is disabled.
        return config.isBumpUpEnabled() &&
                isExpiredNonExcluded(ad) && !hasExcludedAttribute(ad) && !hasBumpUpFeature(ad);
    }

    protected BumpUpEligibilityChecker(AppConfig config, CategoryCache categories) {
        this.config = config;
        this.featureSettings = categories;
    }

    /**
     * Matches only AD_BUMP_UP, never AD_BUMP_UP_MULTI. Returns null for a null list or when there
     * is no match.
     */
    public PurchasableFeature findBumpUpFeature(List<PurchasableFeature> features) {
        if (features == null) {
            return null;
        }
        for (PurchasableFeature feature : features) {
            if ("AD_BUMP_UP".equals(feature.getName())) {
                return feature;
            }
        }
        return null;
    }
}
