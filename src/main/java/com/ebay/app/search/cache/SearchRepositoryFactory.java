/*
 * Creates plain search repositories and extended-search spec repositories; SearchRepositoryManager
 * holds one and calls it whenever it caches a new entry, and the protected members limit use to
 * this package and subclasses.
 */
package com.ebay.app.search.cache;

import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;

/**
 * Factory to provide a SearchAdRepository based on SearchParameters
 */
public class SearchRepositoryFactory {

    protected SearchRepositoryFactory() {
    }

    protected SearchAdRepository createRepository(SearchParameters searchParameters) {
        return new SearchAdRepository(searchParameters);
    }

    protected ExtendedSearchAdRepository createSpecState(SearchParameters searchParams, ExtendedSearchQuerySpec querySpec) {
        return new ExtendedSearchAdRepository(searchParams, querySpec);
    }
}
