package com.ebay.app.cache.events;

import com.ebay.app.search.models.SearchParameters;

/**
 * Posted (sticky) when the search shown changes.
 */
public class SearchParametersChangedEvent {
    private final SearchParameters searchParameters;

    public SearchParametersChangedEvent(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }
}
