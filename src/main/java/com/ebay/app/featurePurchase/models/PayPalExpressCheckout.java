package com.ebay.app.featurePurchase.models;

import android.annotation.SuppressLint;

/**
 * The PayPal express checkout payment method, configured by the app.
 */
@SuppressLint("ParcelCreator")
public class PayPalExpressCheckout extends PaymentMethod {

    public PayPalExpressCheckout(int id, String type, String name) {
        super(id, type, name);
    }
}
