package com.ebay.app.featurePurchase.models;

import java.util.List;

/**
 * An item that can be ordered for an ad, with the items and features it brings into an order.
 */
public interface PurchasableItemInterface {

    PurchasableItemType getItemType();

    List<PurchasableFeature> getOrderedFeatures();

    List<PurchasableItem> getOrderedItems();

    boolean isEmpty();
}
