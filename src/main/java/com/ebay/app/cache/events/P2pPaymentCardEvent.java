package com.ebay.app.cache.events;

/**
 * Posted when the PayPal payment card is loaded on My Ads.
 */
public class P2pPaymentCardEvent {
    public P2pPaymentCardEvent() {
    }
}
