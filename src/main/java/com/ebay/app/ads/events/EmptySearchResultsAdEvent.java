package com.ebay.app.ads.events;

/**
 * Posted when a search returned no ads, so the sponsored slots of the empty results page can load.
 */
public class EmptySearchResultsAdEvent {
}
