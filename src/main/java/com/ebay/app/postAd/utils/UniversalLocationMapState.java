package com.ebay.app.postAd.utils;

/**
 * Where the location shown on the post screen's map came from.
 */
public enum UniversalLocationMapState {
    INITIAL_EMPTY,
    INITIAL_PREFILL,
    GEOLOCATION,
    SUGGESTED,
    USER_ENTRY,
    USER_MAP_MOVE
}
