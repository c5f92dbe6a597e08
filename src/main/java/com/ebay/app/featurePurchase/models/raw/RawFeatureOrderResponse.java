/*
 * Reads the order element returned for a feature order: a required id attribute plus optional
 * invoice and payment details, each null when the response omits it.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "order", strict = false)
@Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
public class RawFeatureOrderResponse {

    @Attribute(name = "id")
    public String id;

    @Element(required = false, name = "invoice")
    public RawFeatureOrderInvoice invoice;

    @Element(required = false, name = "payment")
    public RawFeatureOrderPayment payment;

}
