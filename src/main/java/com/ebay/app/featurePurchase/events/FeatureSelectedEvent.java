/*
 * Immutable event carrying the ad id and the chosen feature. Both are set in the constructor and
 * returned unchanged by the getters.
 */
package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

/**
 * A feature chosen for an ad in the promote dialog.
 */
public class FeatureSelectedEvent {

    private final String adId;

    private final PurchasableFeature feature;

    public FeatureSelectedEvent(String adId, PurchasableFeature feature) {
        this.adId = adId;
        this.feature = feature;
    }

    public String getAdId() {
        return adId;
    }

    public PurchasableFeature getFeature() {
        return feature;
    }
}
