/*
 * The two screen states the presenter renders: a chosen location's text, or typed text with its
 * fetched suggestions.
 */
package com.ebay.app.common.location.fragment.presenter

import com.ebay.app.common.location.models.LocationSuggestionList

internal sealed class LocationState {
    data class SelectedLocationState(val location: String) : LocationState()

    data class SuggestionsState(
            val location: String,
            val suggestions: LocationSuggestionList
    ) : LocationState()
}
