/*
 * Builds a payment-request element that pairs an order id attribute with the payment method used
 * for it; both are required and strict reading stays at its default.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "payment-request")
public class RawReconcilePaymentRequest {
    @Element(name = "payment-method")
    public RawPaymentMethod paymentMethod;
    @Attribute(name = "order-id")
    public String orderId;
}
