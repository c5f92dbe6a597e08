/*
 * Maps each location suggestion type to a suggestion text string.
 */
package com.ebay.app.location.suggestions

import com.ebay.app.common.location.models.LocationSuggestionType

interface SuggestionProvider {
    fun getSuggestionText(locationType: LocationSuggestionType): String
}
