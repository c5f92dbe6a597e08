/*
 * Listens for search-suggestion cache loads; the nested abstract adapter gives empty load-start
 * and load-failure handlers so subclasses need not handle either.
 */
package com.ebay.app.search.cache;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.search.models.SearchSuggestions;

public interface SearchSuggestionsListener extends CacheListener<SearchSuggestions> {

    abstract class EmptySuggestionsListener implements SearchSuggestionsListener {

        @Override
        public void onLoadStarted(String key) {

        }

        @Override
        public void onLoadFailed(String key, ApiError error) {

        }
    }
}
