package com.ebay.app.search.refine.models;

/**
 * The kinds of refine drawer rows; the ordinal is the adapter's view type.
 */
public enum RefineDrawerRowType {
    LABEL,
    TEXT_ENTRY,
    OPTION,
    DIVIDER,
    QUICK_FILTER,
    BLANK
}
