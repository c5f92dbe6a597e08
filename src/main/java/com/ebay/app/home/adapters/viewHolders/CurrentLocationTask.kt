/*
 * Off the main thread, picks one cached location to show in the header and passes it to
 * LocationHeaderWidgetHolder.showLocation, which moves the text update onto the main thread.
 */
package com.ebay.app.home.adapters.viewHolders

import android.location.Location
import com.ebay.app.common.location.LocationCache

class CurrentLocationTask(private val holder: LocationHeaderWidgetHolder, private val location: Location?, private val locationIds: List<String>) : Runnable {

    override fun run() {
        location?.let {
            // first() throws if no nearby location is found.
            val locationPredictors = LocationCache.getInstance().findNearbyLocations(it.latitude, it.longitude)
			holder.showLocation(locationPredictors.first())
        } ?: run {
            val defaultLocation = LocationCache.getInstance().getLocationById(locationIds.first()) as com.ebay.app.common.location.models.Location
			holder.showLocation(defaultLocation)
        }
    }
}
