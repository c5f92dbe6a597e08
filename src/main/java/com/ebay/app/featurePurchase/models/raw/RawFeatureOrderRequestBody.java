/*
 * Defines the order-request XML sent to create a feature order. It is rooted in the order
 * namespace and declares the feat, order, payment and types prefixes up front for nested items,
 * payment details and taxes. Billing address, order items, payment method, promotion codes and
 * taxes are optional; only the selling-point attribute is mandatory.
 */
package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.userAccount.models.raw.RawBillingAddress;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "order-request", strict = false)
@Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
@NamespaceList({
        @Namespace(reference = "http://vendor.example/schema/feature/v1", prefix = "feat"),
        @Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order"),
        @Namespace(reference = "http://vendor.example/schema/payment/v1", prefix = "payment"),
        @Namespace(reference = "http://vendor.example/schema/types/v1", prefix = "types")})
public class RawFeatureOrderRequestBody {

    @Element(required = false, name = "billing-address")
    @Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
    public RawBillingAddress billingAddress;

    // Uses the same RawOrderItem entries that the order review response reads back.
    @ElementList(required = false, name = "order-items")
    @Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
    public ArrayList<RawOrderItem> orderItems;

    @Element(required = false, name = "payment-method")
    @Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
    public RawPaymentMethod paymentMethod;

    @ElementList(required = false, name = "promotion-codes")
    @Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
    public ArrayList<RawPromotionCode> promotionCodes;

    @Attribute(name = "selling-point")
    public String sellingPoint;

    // TaxMapper.mapTaxesToRawTaxes produces lists of this element type and returns an empty list
    // rather than null when there are no taxes.
    @ElementList(required = false, name = "taxes")
    @Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
    public ArrayList<RawTax> taxes;
}
