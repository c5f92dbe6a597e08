/*
 * A strategy that never offers a feature: getFeature returns null for every ad.
 */
package com.ebay.app.promotion;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

public class NoFeatureStrategy extends AdFeatureStrategy {
    @Override
    public PurchasableFeature getFeature(Ad ad) {
        return null;
    }
}
