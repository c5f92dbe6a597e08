package com.ebay.app.common.location

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.location.models.LocationSuggestionList
import com.nytimes.android.external.store3.base.e_2
import com.nytimes.android.external.store3.base.impl.r
import com.nytimes.android.external.store3.base.impl.w
import com.nytimes.android.external.store3.base.impl.x

import io.reactivex.g.b_2
import io.reactivex.y

import java.util.concurrent.TimeUnit

class LocationSuggestionRepository(
        private val apiProxy: EbayApiService = ApiServiceImpl.getInstance()) {

    private val suggestionStore: w<LocationSuggestionList, String>

    companion object {
        // Kotlin's default lazy is synchronized, so all callers get a single shared instance.
        @JvmStatic
        val instance: LocationSuggestionRepository by lazy { LocationSuggestionRepository() }
    }

    /**
     * Holds the repository only to reach apiProxy when a fetch happens.
     */
    internal class SuggestionFetcher<Raw, Key>(
            private val repository: LocationSuggestionRepository) : e_2<LocationSuggestionList, String> {

        override fun fetch(key: String): y<LocationSuggestionList> =
                repository
                        .apiProxy
                        .getLocationSuggestions(key)
                        .a(b_2.b())

    }

    /**
     * Built in init because the fetcher needs `this`; apiProxy is already set by the constructor.
     */
    init {
        suggestionStore = x.a<String, LocationSuggestionList>()
                .a(SuggestionFetcher<LocationSuggestionList, String>(this))
                .a(
                        r.a()
                                .b(100)
                                .a(30)
                                .a(TimeUnit.MINUTES)
                                .a())
                .a()
    }

    /**
     * The query is used as the key exactly as given, so "abc" and "ABC " are separate keys.
     */
    fun fetchSuggestions(query: String): y<LocationSuggestionList> = suggestionStore.get(query)
}
