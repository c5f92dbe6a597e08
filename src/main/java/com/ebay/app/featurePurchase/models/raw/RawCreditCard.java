/*
 * Maps a credit card to a credit-card XML element in the payment namespace, with no prefix.
 * Number, verification number, name and expiry are required child elements, and the
 * save-for-future choice is an attribute.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://vendor.example/schema/payment/v1")
@Root(name = "credit-card", strict = false)
public class RawCreditCard {

    @Element(name = "number")
    public String number;

    @Element(name = "verification-number")
    public String verificationNumber;

    @Element(name = "name")
    public String name;

    @Element(name = "expired")
    public String expired;

    /**
     * A primitive boolean, so the attribute is always present and defaults to false.
     */
    @Attribute(name = "save-for-future")
    public boolean saveForFuture;
}
