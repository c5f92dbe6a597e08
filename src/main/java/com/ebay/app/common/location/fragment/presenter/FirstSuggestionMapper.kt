/*
 * Reactive map step that reduces a fetched suggestion list to the element at index 0.
 */
package com.ebay.app.common.location.fragment.presenter

import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.location.models.LocationSuggestionList

import io.reactivex.functions.Function

internal object FirstSuggestionMapper : Function<LocationSuggestionList, LocationSuggestion> {
    override fun apply(it: LocationSuggestionList): LocationSuggestion = it[0]
}
