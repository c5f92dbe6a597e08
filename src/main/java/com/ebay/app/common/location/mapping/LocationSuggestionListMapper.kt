/*
 * Turns a raw suggestion list into a LocationSuggestionList by passing each raw entry through the
 * item mapper, which by default comes from the app config.
 */
package com.ebay.app.common.location.mapping

import com.ebay.app.api.ModelMapper
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.location.models.LocationSuggestionList
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestion
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestionList

internal class LocationSuggestionListMapper(
    private val locationSuggestionMapper: ModelMapper<LocationSuggestion, RawCapiLocationSuggestion> = DefaultAppConfig.getInstance().capiLocationSuggestionMapper
) : ModelMapper<LocationSuggestionList, RawCapiLocationSuggestionList> {

    /**
     * A null model or null entry list gives an empty LocationSuggestionList. An entry whose
     * mapping throws, or yields null, is dropped so one bad entry cannot fail the whole list. For
     * example, three raw entries, one with an unknown type, give a list of two.
     */
    override fun mapFromRaw(rawModel: RawCapiLocationSuggestionList?): LocationSuggestionList {
        val rawLocationSuggestions = rawModel?.rawLocationSuggestions
        return if (rawLocationSuggestions != null) {
            val locationSuggestions = rawLocationSuggestions.mapNotNull {
                try { locationSuggestionMapper.mapFromRaw(it) } catch (_: Throwable) { null }
            }
            LocationSuggestionList(locationSuggestions)
        } else LocationSuggestionList()
    }
}
