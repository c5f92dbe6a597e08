package com.ebay.app.featurePurchase.events;

/**
 * Sticky: the purchase screen finished (or a new card was requested); the order screen updates its action button.
 */
public class PurchaseCompleteEvent {
}
