package com.ebay.app.common.location.models

/**
 * A location offered for a typed text: the matched keyword, what it matched and the location.
 */
data class LocationSuggestion(
        val keyword: String,
        val suggestionType: LocationSuggestionType,
        val location: Location
)
