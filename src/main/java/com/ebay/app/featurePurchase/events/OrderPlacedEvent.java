/*
 * Marker event with no fields, so its type alone carries the meaning.
 */
package com.ebay.app.featurePurchase.events;

public class OrderPlacedEvent {

    public OrderPlacedEvent() {
    }
}
