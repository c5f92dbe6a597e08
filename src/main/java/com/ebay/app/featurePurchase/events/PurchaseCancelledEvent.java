/*
 * Field-less marker event that receivers act on by type alone.
 */
package com.ebay.app.featurePurchase.events;

public class PurchaseCancelledEvent {
    public PurchaseCancelledEvent() {
    }
}
