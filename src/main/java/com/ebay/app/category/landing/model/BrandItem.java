package com.ebay.app.category.landing.model;

/**
 * A brand offered on the find-cars card: the attribute value searched and its label.
 */
public class BrandItem {
    private final String value;
    private final String label;

    public BrandItem(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
