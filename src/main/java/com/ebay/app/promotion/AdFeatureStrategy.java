/*
 * Base class for strategies that pick one purchasable feature to offer for an ad. Subclasses
 * implement getFeature and use findFeature. findFeature takes the feature list that the repository
 * holds for the ad's id and returns the first entry whose name matches case-insensitively and that
 * the ad has not already bought.
 */
package com.ebay.app.promotion;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.repositories.FeatureRepository;

import java.util.List;

public abstract class AdFeatureStrategy implements FeatureStrategy {
    private FeatureRepository featureRepository;

    public AdFeatureStrategy() {
        this(FeatureRepository.getInstance());
    }

    protected AdFeatureStrategy(FeatureRepository featureRepository) {
        this.featureRepository = featureRepository;
    }

    public abstract PurchasableFeature getFeature(Ad ad);

    protected PurchasableFeature findFeature(Ad ad, String featureName) {
        List<PurchasableFeature> allFeatures = featureRepository.getFeatures(ad.getId());
        // If the repository has no list for this ad, the result is null.
        if (allFeatures != null) {
            for (PurchasableFeature feature : allFeatures) {
                if (featureName.equalsIgnoreCase(feature.getName())
                    && !isFeaturePurchased(feature, ad)) {
                    return feature;
                }
            }
        }
        return null;
    }

    private boolean isFeaturePurchased(PurchasableFeature feature, Ad ad) {
        if (feature != null) {
            for (String purchasedFeature : ad.getPurchasedFeatures()) {
                // A purchased entry counts as a match when it contains the feature name as a
                // case-sensitive substring.
                if (purchasedFeature.contains(feature.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
