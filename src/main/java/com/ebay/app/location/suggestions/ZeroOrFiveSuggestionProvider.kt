/*
 * Picks suggestion text by type: "ZERO" only for LOCATION, and "FIVE" for any other type,
 * including types added later.
 */
package com.ebay.app.location.suggestions

import com.ebay.app.common.location.models.LocationSuggestionType

class ZeroOrFiveSuggestionProvider : SuggestionProvider {
    override fun getSuggestionText(locationType: LocationSuggestionType) = when (locationType) {
        LocationSuggestionType.LOCATION -> "ZERO"
        else -> "FIVE"
    }
}
