/*
 * Gson-filled location fields. Each getter returns its field as parsed, or null when the JSON
 * omitted it.
 */
package com.ebay.app.externalPartner.models.treebay;

/**
 * Where a partner listing's item is (JSON).
 */
public class RawTreebayItemLocation {

    private String city;
    private String stateOrProvince;
    private String country;

    public String getCity() {
        return city;
    }

    public String getStateOrProvince() {
        return stateOrProvince;
    }

    public String getCountry() {
        return country;
    }
}
