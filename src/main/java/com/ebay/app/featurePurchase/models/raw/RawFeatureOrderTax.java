/*
 * Wraps an invoice's tax as an optional amount child element, kept as text.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "tax", strict = false)
@Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
public class RawFeatureOrderTax {

    @Element(required = false)
    public String amount;
}
