/*
 * Builds one LocationSuggestion from a raw entry: it copies the keyword, parses the type name, and
 * looks the location up in the cache by the raw location id.
 */
package com.ebay.app.common.location.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.location.models.LocationSuggestionType
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestion

internal class LocationSuggestionMapper(private val locationRepository: LocationCache = LocationCache.getInstance())
    : ModelMapper<LocationSuggestion, RawCapiLocationSuggestion> {
    override fun mapFromRaw(rawValue: RawCapiLocationSuggestion): LocationSuggestion {
        val keyword = rawValue.keyword ?: ""
        // A missing or unrecognised type name makes valueOf throw IllegalArgumentException. The
        // list mapper catches it and skips that entry.
        val suggestionType = LocationSuggestionType.valueOf(rawValue.suggestionType ?: "")
        val location = locationRepository.get(rawValue.location?.mId)
        return LocationSuggestion(keyword, suggestionType, location)
    }
}
