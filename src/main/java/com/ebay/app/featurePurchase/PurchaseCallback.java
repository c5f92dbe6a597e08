/*
 * Empty callback type with no methods declared for purchase flows.
 */
package com.ebay.app.featurePurchase;

public interface PurchaseCallback {
}
