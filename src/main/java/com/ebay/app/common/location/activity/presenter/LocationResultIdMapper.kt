/*
 * Takes the location id out of a location result's suggestion for SelectedLocationPresenter.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.location.models.LocationResult
import io.reactivex.functions.Function

internal object LocationResultIdMapper : Function<LocationResult, String> {
    override fun apply(it: LocationResult) = it.locationSuggestion.location.id
}
