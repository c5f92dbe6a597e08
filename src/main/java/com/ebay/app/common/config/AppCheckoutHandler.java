package com.ebay.app.common.config;

import android.content.Context;

import com.ebay.app.featurePurchase.checkout.CheckoutHandler;

/**
 * Checks out paid features within the app, with the site's configuration.
 */
public class AppCheckoutHandler implements CheckoutHandler {
    private final AppConfig config;
    private final Context context;

    public AppCheckoutHandler(AppConfig config, Context context) {
        this.config = config;
        this.context = context;
    }
}
