/*
 * Handles the completion of an Algolia suggestion query. On a result it records latency, parses
 * the JSON with Gson into AlgoliaSuggestions, maps that to SearchSuggestions and passes it to the
 * caller. Parse failures and request errors both go through the search's onSearchError.
 */
package com.ebay.algolia

import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.CompletionHandler
import com.ebay.algolia.models.AlgoliaSuggestions
import com.ebay.algolia.models.mapping.SearchSuggestionMapper
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.search.models.SearchSuggestions
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

class SuggestionsCallback(
        private val search: AlgoliaSuggestionSearch,
        private val startTime: Long,
        private val callback: ApiCallback<SearchSuggestions>) : CompletionHandler {

    override fun requestCompleted(result: JSONObject?, error: AlgoliaException?) {
        if (result != null) {
            // Latency is tracked before parsing, so a response that later fails to parse still
            // counts; for example, a start of 1000 and a completion at 1180 give 180.
            val latency = System.currentTimeMillis() - startTime
            search.sendTrackingRequest(latency)

            val gson = GsonBuilder().create()
            try {
                val suggestions = gson.fromJson(result.toString(), AlgoliaSuggestions::class.java)
                val mappedSuggestions = SearchSuggestionMapper().map(suggestions)
                callback.onSuccess(mappedSuggestions)
            } catch (e: JsonSyntaxException) {
                search.onSearchError(e, callback)
            }
        } else {
            search.onSearchError(error as Exception, callback)
        }
    }
}
