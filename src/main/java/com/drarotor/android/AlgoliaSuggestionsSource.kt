package com.drarotor.android

import com.ebay.algolia.AlgoliaSuggestionSearch
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.saveSearchReminder.SearchSuggestionsLoader
import com.ebay.app.search.models.SearchSuggestions

class AlgoliaSuggestionsSource : SearchSuggestionsLoader() {
    /**
     * Suggestions come from the shared AlgoliaSuggestionSearch instance, and results reach the
     * caller only through the callback.
     */
    override fun deliverKeywordSuggestions(keyword: String, callback: ApiCallback<SearchSuggestions>) {
        AlgoliaSuggestionSearch.instance.search(keyword, callback)
    }

    /**
     * Takes the suggestions from the suggestion index (rather than the app's API) while the index
     * is configured and switched on.
     */
    override fun isOffline(): Boolean {
        return DefaultAppConfig.getInstance().algoliaConfig.isAlgoliaEnabled()
    }
}
