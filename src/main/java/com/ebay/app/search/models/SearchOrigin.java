package com.ebay.app.search.models;

/**
 * Where a search was started from. Sent with the search request and part of the search's equality.
 */
public enum SearchOrigin {
    SRP,
    SAVED_SEARCH,
    LANDING_PAGE_STRIPE,
    POA_ADMARKT,
    POA_ORGANIC
}
