package com.ebay.app.featurePurchase.checkout;

/**
 * Takes an order to checkout. The app checks out through the order and payment flow of
 * FeaturePurchaseManager; this handler adds nothing to it.
 */
public interface CheckoutHandler {
}
