/*
 * Supplies the fixed text "FIVE" for every location suggestion type.
 */
package com.ebay.app.location.suggestions

import com.ebay.app.common.location.models.LocationSuggestionType

class FiveSuggestionProvider : SuggestionProvider {
    override fun getSuggestionText(locationType: LocationSuggestionType) = "FIVE"
}
