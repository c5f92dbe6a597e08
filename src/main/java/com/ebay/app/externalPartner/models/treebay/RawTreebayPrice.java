package com.ebay.app.externalPartner.models.treebay;

/**
 * The price of a partner listing (JSON).
 */
public class RawTreebayPrice {

    private String value;
    private String currency;

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }
}
