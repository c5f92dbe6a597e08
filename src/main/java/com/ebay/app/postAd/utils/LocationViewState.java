package com.ebay.app.postAd.utils;

/**
 * How the location of an ad is entered: precise (a street address) or fuzzy (an area), with or
 * without a postal code.
 */
public enum LocationViewState {
    PRECISE_WITH_POSTAL,
    PRECISE_WITHOUT_POSTAL,
    FUZZY_WITH_POSTAL,
    FUZZY_WITHOUT_POSTAL
}
