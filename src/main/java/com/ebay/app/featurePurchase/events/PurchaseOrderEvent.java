/*
 * Event type declaring a getOrder accessor for a purchasable item order.
 */
package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

public class PurchaseOrderEvent {

    public PurchasableItemOrder getOrder() {
        throw null;
    }
}
