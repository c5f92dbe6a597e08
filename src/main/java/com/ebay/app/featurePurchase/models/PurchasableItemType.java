package com.ebay.app.featurePurchase.models;

/**
 * The kind of a purchasable item in an order.
 */
public enum PurchasableItemType {
    AD_LISTING_TYPE
}
