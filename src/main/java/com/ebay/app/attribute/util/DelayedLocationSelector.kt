package com.ebay.app.attribute.util

import com.ebay.app.common.location.models.Location

/**
 * Uses the first location found by [NearbyLocationFetcher] as the gps location
 * and refreshes the options of the drawer.
 */
internal class DelayedLocationSelector(private val fetcher: NearbyLocationFetcher) : Runnable {
    override fun run() {
        // With no nearby locations, the GPS id and options stay unchanged. Otherwise the first,
        // presumably closest, location becomes the GPS location.
        if (fetcher.locations.isNotEmpty()) {
            val provider = fetcher.owner
            val location = fetcher.locations[0]
            provider.setGpsLocationId(location.id)
            provider.notifyOptionsChanged(provider.buildOptions())
        }
    }
}
