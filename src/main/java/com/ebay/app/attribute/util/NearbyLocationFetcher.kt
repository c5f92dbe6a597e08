package com.ebay.app.attribute.util

import android.os.Handler
import android.os.Looper
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.location.models.Location

/**
 * Looks up the locations near the given position and passes them on to the main thread.
 */
internal class NearbyLocationFetcher(val owner: LocationRefineDrawer, val locations: ArrayList<Location>,
                                     private val geolocation: android.location.Location) : Runnable {
    override fun run() {
        // Fills the list owned by this fetcher on the worker thread. It is read on the main thread
        // only after the post below.
        locations.addAll(LocationCache.getInstance().findNearbyLocations(geolocation.latitude, geolocation.longitude))
        // Hands over to the main thread after a 500 ms delay.
        Handler(Looper.getMainLooper()).postDelayed(DelayedLocationSelector(this), 500)
    }
}
