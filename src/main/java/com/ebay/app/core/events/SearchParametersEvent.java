package com.ebay.app.core.events;

import com.ebay.app.search.models.SearchParameters;

/**
 * Posted sticky by the refine drawer with the search it currently shows.
 */
public class SearchParametersEvent {
    private final SearchParameters searchParameters;

    public SearchParametersEvent(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }
}
