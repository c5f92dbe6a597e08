package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.e_2;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Simple XML wrapper object for RawPaymentMethod
 */
@n(name = "payment-methods", strict = false)
@j(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
public class RawPaymentMethods {
    /**
     * The entry name matches the "payment-method" name declared on RawPaymentMethod. The field
     * stays null until populated.
     */
    @e_2(inline = true, required = false, entry = "payment-method")
    @j(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
    public List<RawPaymentMethod> paymentMethods;
}
