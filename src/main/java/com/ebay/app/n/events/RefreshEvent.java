/*
 * A field-free event whose meaning lies entirely in its class.
 */
package com.ebay.app.n.events;

public class RefreshEvent {
    public RefreshEvent() { }
}
