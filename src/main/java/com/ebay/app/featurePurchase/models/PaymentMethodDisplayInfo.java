package com.ebay.app.featurePurchase.models;

/**
 * How a payment method the app supports is shown: the name the API gives it, its label and its
 * card picture, and the method itself once the API has offered it.
 */
public class PaymentMethodDisplayInfo {

    public PaymentMethod mPaymentMethod;
    public String mApiString;
    public int mDisplayStringResource;
    public int mCardDrawableResource;

    public PaymentMethodDisplayInfo(PaymentMethod paymentMethod, String apiString, int displayStringResource,
                                    int cardDrawableResource) {
        mPaymentMethod = paymentMethod;
        mApiString = apiString;
        mDisplayStringResource = displayStringResource;
        mCardDrawableResource = cardDrawableResource;
    }
}
