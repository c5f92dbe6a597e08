/*
 * Holds a list of strings, built either from one value through Arrays.asList, which gives a
 * fixed-size one-element list, or from a caller's list kept by reference.
 */
package com.ebay.app.category.landing.event;

import java.util.Arrays;
import java.util.List;

public class StringListHolder {
    private List<String> values;

    public StringListHolder(String value) {
        this.values = Arrays.asList(value);
    }

    public StringListHolder(List<String> values) {
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }
}
