/*
 * Turns a list of Android addresses into one location-suggestion lookup, run through the filter's
 * suggestion repository.
 */
package com.ebay.app.attribute.util

import android.location.Address

import com.ebay.app.common.location.models.LocationSuggestionList
import io.reactivex.functions.Function
import io.reactivex.Single

/**
 * Looks up location suggestions for the locality of the first address.
 */
internal class AddressToSuggestionsMapper(private val locationFilter: LocationRefineFilter) : Function<List<Address>, Single<LocationSuggestionList>> {
    override fun apply(addressList: List<Address>): Single<LocationSuggestionList> {
        // The list must hold at least one address; only the first address's locality is queried,
        // and any later addresses are ignored.
        return locationFilter.locationSuggestionRepository.fetchSuggestions(addressList[0].locality)
    }
}
