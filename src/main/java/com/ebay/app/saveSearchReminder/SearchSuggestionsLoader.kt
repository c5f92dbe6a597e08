/*
 * Routes a suggestion request either to an offline hook or to the suggestions API, depending on
 * what isOffline returns. On the online path, the created call is recorded in the caller's
 * in-progress map under the given key and then enqueued with the caller's callback. Subclasses
 * change the offline behaviour by overriding isOffline and deliverKeywordSuggestions together.
 */
package com.ebay.app.saveSearchReminder

import android.util.Log
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.search.models.SearchSuggestions
import retrofit2.Call
import java.util.concurrent.ConcurrentHashMap

/**
 * Class responsible for retrieving a list of search suggestions, be it offline or from the api
 */
open class SearchSuggestionsLoader {


    /**
     * Retrieve suggestions and deal out to callback
     */
    private fun fetchSuggestions(key: String,
                                 adCount: Int,
                                 flag: Boolean?,
                                 categoryId: String,
                                 keyword: String,
                                 callback: ApiCallback<SearchSuggestions>,
                                 apiProxyInterface: EbayApiService,
                                 requestsForIdInProgress: ConcurrentHashMap<String, Call<SearchSuggestions>>) {

        try {
            val call = apiProxyInterface.getSearchSuggestions(adCount, flag, categoryId, keyword)
            // The call is stored before enqueue, so its entry exists while the request is in
            // flight. A second request with the same key replaces the earlier entry in the map.
            requestsForIdInProgress[key] = call
            call.enqueue(callback)

        } catch (e: Exception) {
            Log.e("SearchSuggestions", "Error while retrieving search suggestions", e)
            // Failures while creating or enqueuing the call reach the callback as a network
            // failure instead of propagating to the caller.
            callback.onFail(ApiError.networkFailure())
        }
    }

    /**
     * The base version never invokes the callback, so an override of isOffline that returns true
     * needs a matching override here.
     */
    open fun deliverKeywordSuggestions(keyword: String, callback: ApiCallback<SearchSuggestions>) {
        //no op
    }

    open fun isOffline(): Boolean {
        return false
    }

    /**
     * Request suggestions, from the api unless offline
     */
    fun requestSuggestions(key: String,
                           adCount: Int,
                           flag: Boolean?,
                           categoryId: String,
                           keyword: String,
                           callback: ApiCallback<SearchSuggestions>,
                           apiProxyInterface: EbayApiService,
                           requestsForIdInProgress: ConcurrentHashMap<String, Call<SearchSuggestions>>) {
        if (isOffline()) {
            deliverKeywordSuggestions(keyword, callback)
        } else {
            fetchSuggestions(key, adCount, flag, categoryId, keyword, callback, apiProxyInterface, requestsForIdInProgress)
        }
    }
}
