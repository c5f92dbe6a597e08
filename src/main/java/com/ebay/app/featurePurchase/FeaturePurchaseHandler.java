package com.ebay.app.featurePurchase;

/**
 * Handles feature purchases for the app; the default one leaves them to the order and payment
 * flow.
 */
public class FeaturePurchaseHandler {

    public static class Default extends FeaturePurchaseHandler {
    }
}
