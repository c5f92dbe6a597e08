package com.ebay.app.featurePurchase.events;

/**
 * Sticky: the order was paid and its features applied.
 */
public class OrderCompletedEvent {
}
