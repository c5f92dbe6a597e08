/*
 * Used in both directions: CapiUserProfileMapper reads it into a BillingAddress and writes one
 * back, and RawEditUserProfileBody fills it for an edit. Because strict is false, unknown elements
 * are skipped when reading, and every element is optional, so a missing part stays null.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Simple XML model of the billing address inside a CAPI user profile.
 */
@Root(name = "billing-address", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawBillingAddress {

    /**
     * Every element sits in the same namespace as the root, which declares it with the user
     * prefix.
     */
    @Element(name = "street", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String street;

    @Element(name = "additional-delivery-info", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String additionalDeliveryInfo;

    @Element(name = "city", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String city;

    @Element(name = "state", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String state;

    @Element(name = "zip-code", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String zipCode;

    @Element(name = "country", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String country;
}
