/*
 * Carries the invoice returned with an order: an id, secure token attributes and a status, plus
 * optional tax and total-price elements whose amounts stay text.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "invoice", strict = false)
@Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
public class RawFeatureOrderInvoice {

    @Attribute(required = false)
    public String id;

    @Attribute(required = false, name = "secure-token")
    public String secureToken;

    @Attribute(required = false, name = "secure-token-id")
    public String secureTokenId;

    /**
     * The only required member, so reading fails if an invoice element lacks a status attribute.
     */
    @Attribute
    public String status;

    @Element(required = false, name = "tax")
    public RawFeatureOrderTax tax;

    @Element(required = false, name = "total-price")
    public RawFeatureOrderTotalPrice totalPrice;

}
