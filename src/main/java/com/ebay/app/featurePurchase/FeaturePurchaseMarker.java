package com.ebay.app.featurePurchase;

/**
 * Marker interface for feature purchase.
 */
public interface FeaturePurchaseMarker {
}
