/*
 * Holds one attribute's values as its string value; the attribute name keys its source id and is
 * the label when no label is given.
 */
package com.ebay.app.search.chips.models;

/**
 * An attribute of the search: its formatted name and value(s).
 */
public class AttributeRefineChip extends StringRefineChip {
    private final String name;
    private final String label;

    public AttributeRefineChip(String name, String label, String values) {
        super(values);
        this.name = name;
        this.label = label;
    }

    @Override
    public RefineSourceId getSourceId() {
        return new RefineSourceId(RefineSourceId.Type.ATTRIBUTE, name);
    }

    @Override
    public String getLabel() {
        return label != null ? label : name;
    }
}
