/*
 * Supplies location suggestions to a Grouping and keys each one by its location's name, so
 * suggestions that share a name fall under one key.
 */
package com.ebay.app.attribute.util

import com.ebay.app.common.location.models.LocationSuggestion

class LocationSuggestionGrouping(private val locationSuggestions: Iterable<LocationSuggestion>) : Grouping<LocationSuggestion, String> {
    override fun sourceIterator(): Iterator<LocationSuggestion> = locationSuggestions.iterator()

    override fun keyOf(element: LocationSuggestion): String = element.location.name
}
