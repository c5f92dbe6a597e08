/*
 * Wraps a payment-methods element whose payment-method children sit inline, directly under it with
 * no extra list element.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML wrapper object for RawPaymentMethod
 */
@Root(name = "payment-methods", strict = false)
@Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
public class RawPaymentMethods {
    /**
     * When no children are present this list stays null rather than empty, so readers need a null
     * check.
     */
    @ElementList(inline = true, required = false, entry = "payment-method")
    @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
    public List<RawPaymentMethod> paymentMethods;
}
