/*
 * Pairs a suggestion list with the search text it was looked up for, so the text travels with its
 * results downstream.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import com.ebay.app.common.location.models.LocationSuggestionList
import io.reactivex.functions.Function

internal class SuggestionPairMapper(
    private val text: String
) : Function<LocationSuggestionList, Pair<String, LocationSuggestionList>> {
    override fun apply(it: LocationSuggestionList): Pair<String, LocationSuggestionList> {
        return Pair(text, it)
    }
}
