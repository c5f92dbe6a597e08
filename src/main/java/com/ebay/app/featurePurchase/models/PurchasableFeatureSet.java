package com.ebay.app.featurePurchase.models;

/**
 * The options of one feature.
 */
public class PurchasableFeatureSet extends PurchasableItemSet<PurchasableFeature> {
}
