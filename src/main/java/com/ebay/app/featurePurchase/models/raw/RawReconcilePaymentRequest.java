package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.c_2;
import org.simpleframework.xml.n;

/**
 * Pairs a payment method with the order it settles.
 */
@n(name = "payment-request")
public class RawReconcilePaymentRequest {
    @c_2(name = "payment-method")
    public RawPaymentMethod paymentMethod;
    @a_2(name = "order-id")
    public String orderId;
}
