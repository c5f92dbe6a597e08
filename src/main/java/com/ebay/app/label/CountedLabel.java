package com.ebay.app.label;

/**
 * Simple PoJo representing a labeled item with its count and index.
 */
public class CountedLabel {
    /**
     * Index and count are fixed at construction; label has no setter, so only the constructor sets
     * it.
     */
    private String label;
    private final int count;
    private final int index;

    public CountedLabel(int index, int count, String label) {
        this.index = index;
        this.count = count;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }
}
