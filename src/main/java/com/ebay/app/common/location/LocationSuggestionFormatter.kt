/*
 * Picks the text shown for a location suggestion by its type: postcodes and outcodes show the
 * location's name, and plain locations show the typed keyword.
 */
package com.ebay.app.common.location

import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.location.models.LocationSuggestionType

fun LocationSuggestion.formatSuggestLocation(): String {
    return when (suggestionType) {
        LocationSuggestionType.OUTCODE, LocationSuggestionType.POSTCODE -> {
            location.name
        }
        LocationSuggestionType.LOCATION -> {
            keyword
        }
    }
}
