package com.ebay.app.common.location.models;

/**
 * What a location suggestion matched: a location name, a full post code or an outward code. The
 * ordinal is stored with each location.
 */
public enum LocationSuggestionType {
    LOCATION,
    POSTCODE,
    OUTCODE
}
