package com.ebay.app.promotion;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

/**
 * Picks the feature to promote for an ad, or null.
 */
public interface FeatureStrategy {

    PurchasableFeature getFeature(Ad ad);
}
