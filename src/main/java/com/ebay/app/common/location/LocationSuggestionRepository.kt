/*
 * Fetches location suggestions for a query from EbayApiService through a Store that caches results
 * in memory, and reverse-geocodes a position to a post code. fetchSuggestions is the entry point.
 * The Store calls SuggestionFetcher only for keys it does not hold, and the fetcher runs the API
 * call on the IO scheduler.
 */
package com.ebay.app.common.location

import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.location.models.LocationSuggestionList
import android.location.Geocoder
import com.ebay.app.common.utils.DefaultAppInstance
import com.nytimes.android.external.store3.base.Fetcher
import com.nytimes.android.external.store3.base.impl.MemoryPolicy
import com.nytimes.android.external.store3.base.impl.Store
import com.nytimes.android.external.store3.base.impl.StoreBuilder

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

import java.util.concurrent.TimeUnit

class LocationSuggestionRepository(
        private val apiProxy: EbayApiService = ApiServiceImpl.getInstance()) {

    private val suggestionStore: Store<LocationSuggestionList, String>

    companion object {
        @JvmStatic
        val instance: LocationSuggestionRepository by lazy { LocationSuggestionRepository() }
    }

    internal class SuggestionFetcher<Raw, Key>(
            private val repository: LocationSuggestionRepository) : Fetcher<LocationSuggestionList, String> {

        override fun fetch(key: String): Single<LocationSuggestionList> =
                repository
                        .apiProxy
                        .getLocationSuggestions(key)
                        .subscribeOn(Schedulers.io())

    }

    /**
     * Cache keys are query strings, and up to 100 are held. Each expires 30 minutes after it was
     * written, so the same query repeated within that time is answered from memory instead of the
     * API.
     */
    init {
        suggestionStore = StoreBuilder.key<String, LocationSuggestionList>()
                .fetcher(SuggestionFetcher<LocationSuggestionList, String>(this))
                .memoryPolicy(
                        MemoryPolicy.builder()
                                .setMemorySize(100)
                                .setExpireAfterWrite(30)
                                .setExpireAfterTimeUnit(TimeUnit.MINUTES)
                                .build())
                .open()
    }

    fun fetchSuggestions(query: String): Single<LocationSuggestionList> = suggestionStore.get(query)

    /**
     * The post code of the device position (Android Geocoder; blocks), or "" when none is known.
     */
    fun getNearbyPostcode(location: android.location.Location): String =
            Geocoder(DefaultAppInstance.getInstance()).getFromLocation(location.latitude, location.longitude, 1)
                    ?.getOrNull(0)?.postalCode ?: ""
}
