/*
 * Gson reads and writes this by the serialized names; a missing key leaves its field null.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a PAPI profile's billing address.
 */
public class RawPapiBillingAddress {

    @SerializedName("street")
    public String street;

    @SerializedName("additionalDeliveryInfo")
    public String additionalDeliveryInfo;

    @SerializedName("city")
    public String city;

    @SerializedName("state")
    public String state;

    @SerializedName("zipCode")
    public String zipCode;

    @SerializedName("country")
    public String country;

    /**
     * Gson can build the object through this empty constructor.
     */
    public RawPapiBillingAddress() {
    }

    /**
     * All six arguments are Strings, so PapiUserProfileMapper must pass them in this order; a swap
     * would compile but send the wrong fields.
     */
    public RawPapiBillingAddress(String street, String additionalDeliveryInfo, String city, String state, String zipCode, String country) {
        this.street = street;
        this.additionalDeliveryInfo = additionalDeliveryInfo;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.country = country;
    }
}
