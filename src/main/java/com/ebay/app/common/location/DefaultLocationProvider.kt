/*
 * Supplies the device's current place name, built from FusedLocationHelper's last known fix and a
 * reverse geocode. It also gives display names for locations, using either a fixed nearby string
 * or formatSuggestLocation.
 */
package com.ebay.app.common.location

import android.location.Geocoder

import com.ebay.app.common.location.models.CurrentLocation
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.FusedLocationHelper
import com.drarotor.android.beta.R

import io.reactivex.Single
import java.io.IOException

open class DefaultLocationProvider(
        private val geolocation: FusedLocationHelper = FusedLocationHelper.getInstance(),
        private val geocoder: Geocoder = Geocoder(DefaultAppInstance.getInstance())
) : LocationProvider {

    /**
     * All the work runs on the calling thread when this method is called, not when the Single is
     * subscribed, and that includes the blocking geocoder lookup. It succeeds only if the provider
     * is enabled, a last known fix exists and the geocoder yields a name. Every other case returns
     * the error Single.
     */
    override fun getCurrentLocation(): Single<CurrentLocation> {
        if (geolocation.isProviderEnabled()) {
            geolocation.lastKnownLocation?.let { location ->
                geocodeLocality(location)?.let {
                    return Single.just(CurrentLocation(
                            locationName = it,
                            latitude = location.latitude,
                            longitude = location.longitude))
                }
            }
        }
        return Single.error(Throwable("Can not recognize current location"))
    }

    /**
     * Only the first address for the coordinates is used, taking locality and falling back to
     * postalCode. No result, both fields null, or an IOException all give null.
     */
    private fun geocodeLocality(location: android.location.Location): String? =
            try {
                geocoder.getFromLocation(location.latitude, location.longitude, 1)
                        ?.getOrNull(0)?.let {
                            it.locality ?: it.postalCode
                        }
            } catch (e: IOException) {
                null
            }

    /**
     * showNearby is passed as true, so this always returns the nearby title, whatever the
     * location.
     */
    override fun getLocationName(location: Location): String =
            getSuggestionName(LocationSuggestion(
                    keyword = location.name,
                    suggestionType = location.locationSuggestionType,
                    location = location), true)

    override fun getSuggestionName(locationSuggestion: LocationSuggestion, showNearby: Boolean): String =
            if (showNearby) {
                DefaultAppInstance.getInstance().getString(R.string.stripe_nearby_title)
            } else {
                locationSuggestion.formatSuggestLocation()
            }

    override fun reset() {

    }
}
