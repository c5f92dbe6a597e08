/*
 * Contract for location sources: a current location delivered as a Single, display names for saved
 * locations and for suggestions, and a reset hook.
 */
package com.ebay.app.common.location

import com.ebay.app.common.location.models.CurrentLocation
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.location.models.LocationSuggestion

import io.reactivex.Single

interface LocationProvider {

    fun getCurrentLocation(): Single<CurrentLocation>

    fun getLocationName(location: Location): String

    fun getSuggestionName(locationSuggestion: LocationSuggestion, showNearby: Boolean): String

    fun reset()

}
