/*
 * Wraps one SearchParameters value, fixed by the constructor and exposed only through its getter,
 * with null kept as given.
 */
package com.ebay.app.category.landing.event;

import com.ebay.app.search.models.SearchParameters;

public class SearchParametersHolder {
    private SearchParameters searchParameters;

    public SearchParametersHolder(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }
}
