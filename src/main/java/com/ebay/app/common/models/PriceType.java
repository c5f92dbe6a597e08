package com.ebay.app.common.models;

/**
 * A price type offered in the search filters: its API key and its label.
 */
public class PriceType {
    public final String key;
    public final String value;

    public PriceType(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
