package com.ebay.app.indexing;

/**
 * Key elements of app links to use when parsing link paths
 */
final class DeepLinkPathSwitch {
    /**
     * Holds constants only; never instantiated.
     */
    private DeepLinkPathSwitch() {}

    // this defines the beginning of a segment, and what kind of parameter we should be looking
    // for following the delimiter: there are categories(c), locations(l), keyword(k0)
    public static final String KEYWORD_ST0PWORD = "k0";
    /**
     * Separates the category part from the location part of the last path segment.
     */
    public static final String LOCATION = "l";
    public static final String CATEGORY = "c";
}
