/*
 * Wraps a location suggestion in a result flagged as the device's current location, for use in a
 * reactive map step.
 */
package com.ebay.app.common.location.fragment.presenter

import com.ebay.app.common.location.models.LocationResult
import com.ebay.app.common.location.models.LocationSuggestion

import io.reactivex.functions.Function

internal object CurrentLocationResultMapper : Function<LocationSuggestion, LocationResult> {
    override fun apply(it: LocationSuggestion): LocationResult = LocationResult(it, true)
}
