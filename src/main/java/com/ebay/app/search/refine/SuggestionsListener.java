/*
 * Cache listener that overrides only onLoaded, where it unregisters itself from the shared
 * suggestions cache. It therefore hears at most one load for each time it is registered.
 */
package com.ebay.app.search.refine;

import com.ebay.app.search.cache.SearchSuggestionsCache;
import com.ebay.app.search.cache.SearchSuggestionsListener;
import com.ebay.app.search.models.SearchSuggestions;

class SuggestionsListener extends SearchSuggestionsListener.EmptySuggestionsListener {
    final SearchSuggestionsFragment owner;

    SuggestionsListener(SearchSuggestionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String suggestionsSource, SearchSuggestions suggestions) {
        SearchSuggestionsCache.getInstance().removeListener(this);
    }
}
