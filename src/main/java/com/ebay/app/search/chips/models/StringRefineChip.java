package com.ebay.app.search.chips.models;

/**
 * A chip whose value is a plain string.
 */
public abstract class StringRefineChip extends RefineChip<String> {
    public StringRefineChip(String value) {
        super(value);
    }
}
