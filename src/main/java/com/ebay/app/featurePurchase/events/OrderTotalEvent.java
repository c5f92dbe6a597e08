package com.ebay.app.featurePurchase.events;

/**
 * The total of the order changed.
 */
public class OrderTotalEvent {
}
