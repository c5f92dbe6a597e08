package com.ebay.app.featurePurchase.events;

/**
 * The user's answer to showing the price drop.
 */
public class PriceDropConsentEvent {

    private final boolean consent;

    public PriceDropConsentEvent(boolean consent) {
        this.consent = consent;
    }
}
