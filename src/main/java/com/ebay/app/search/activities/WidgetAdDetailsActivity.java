/*
 * Ad details screen that looks up its repository for the same search parameters through a
 * repository manager instead of the search ads repository.
 */
package com.ebay.app.search.activities;

import com.ebay.app.search.cache.SearchAdRepository;
import com.ebay.app.search.cache.SearchRepositoryManager;

public class WidgetAdDetailsActivity extends SearchAdDetailsActivity {

    @Override
    public SearchAdRepository getRepository() {
        SearchRepositoryManager searchRepositoryManager = new SearchRepositoryManager();
        return searchRepositoryManager.getRepository(searchParameters);
    }

}
