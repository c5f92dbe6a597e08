package com.ebay.app.billing;

/**
 * How the app bills the user. The app has no app-store billing: features are paid through the
 * order and payment flow (Default).
 */
public class BillingConfig {

    public static class Default extends BillingConfig {
    }
}
