package com.ebay.app.featurePurchase.events;

import java.math.BigDecimal;

/**
 * A package of purchasable items was loaded, with the total of the order.
 */
public class PackageEvent {

    private final BigDecimal orderTotal;

    public PackageEvent(BigDecimal orderTotal) {
        this.orderTotal = orderTotal;
    }

    public BigDecimal getOrderTotal() {
        return orderTotal;
    }
}
