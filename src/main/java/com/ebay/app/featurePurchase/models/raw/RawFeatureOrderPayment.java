/*
 * Holds the payment part of an order response: id and status attributes, plus transaction code,
 * provider and redirect URL elements. Every member is optional and null when absent.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "payment", strict = false)
@Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
public class RawFeatureOrderPayment {

    @Attribute(required = false)
    public String id;

    /**
     * These child elements sit in the payment namespace while the payment element itself is in the
     * order namespace, so both prefixes appear in the XML.
     */
    @Element(required = false, name = "payment-transaction-code")
    @Namespace(reference = "http://vendor.example/schema/payment/v1", prefix = "payment")
    public String paymentTransactionCode;

    @Attribute(required = false)
    public String status;

    @Element(required = false, name = "provider")
    @Namespace(reference = "http://vendor.example/schema/payment/v1", prefix = "payment")
    public String provider;

    @Element(required = false, name = "redirect-url")
    @Namespace(reference = "http://vendor.example/schema/payment/v1", prefix = "payment")
    public String redirectUrl;
}
