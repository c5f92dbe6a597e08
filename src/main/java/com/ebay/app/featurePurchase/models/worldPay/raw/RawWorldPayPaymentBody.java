package com.ebay.app.featurePurchase.models.worldPay.raw;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Body of a WorldPay card payment for an order (XML). No screen sends it.
 */
@Root(name = "payment", strict = false)
@Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
public class RawWorldPayPaymentBody {
}
