/*
 * Runs keyword suggestion searches against an Algolia index and reports their latency. search
 * stamps a start time and sends an asynchronous query capped at the configured record count.
 * SuggestionsCallback later parses the response and calls back into sendTrackingRequest or
 * onSearchError on this same instance. Constructor defaults are evaluated in order, so index,
 * appId and client all derive from the one config.
 */
package com.ebay.algolia

import android.util.Log
import com.algolia.search.saas.Client
import com.algolia.search.saas.Query
import com.ebay.app.common.config.AlgoliaConfig
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.search.models.SearchSuggestions
import com.ebay.app.suggest.KeywordSuggestionLatencyTracker
import okhttp3.Request

class AlgoliaSuggestionSearch(
        private val algoliaConfig: AlgoliaConfig = DefaultAppConfig.getInstance().algoliaConfig,
        private val index: String = algoliaConfig.getIndexName(),
        private val xPromoIndex: String = algoliaConfig.getMoveXPromoIndexName(),
        private val appId: String = algoliaConfig.getAppId(),
        private val client: Client = Client(appId, algoliaConfig.getAppKey())) {

    fun search(query: String, callback: ApiCallback<SearchSuggestions>) {
        val startTime = System.currentTimeMillis()
        val request = Query(query).setHitsPerPage(algoliaConfig.getMaxRecords())
        client.getIndex(index).searchAsync(request, SuggestionsCallback(this, startTime, callback))
    }

    fun onSearchError(e: Exception, callback: ApiCallback<SearchSuggestions>) {
        Log.d(TAG, "Algolia search error - ${e.message}")
        // The exception's message goes only to the debug log; the caller always receives a generic
        // server error.
        callback.onFail(ApiError.serverError())
    }

    fun sendTrackingRequest(latency: Long) {
        // The request identifies the Algolia app to the latency tracker and is passed together
        // with the fixed 200 ms duration and the measured latency.
        val request = Request.Builder()
                .tag(ALGOLIA_TRACKING_TAG)
                .url(ALGOLIA_URL + appId)
                .method("GET", null)
                .build()

        // we currently assume that the api takes about 200ms - the actual return time is unknown
        KeywordSuggestionLatencyTracker.getInstance().trackLatency(request, API_FALLBACK_DURATION, latency)
    }

    companion object {

        private val TAG = AlgoliaSuggestionSearch::class.java.name
        private const val ALGOLIA_URL = "https://www.algolia.com/apps/"
        private const val API_FALLBACK_DURATION = 200
        private const val ALGOLIA_TRACKING_TAG = "algolia"
        /**
         * Created from the default config on first access and shared after that.
         */
        val instance: AlgoliaSuggestionSearch by lazy {
            AlgoliaSuggestionSearch()
        }
    }
}
