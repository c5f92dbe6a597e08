/*
 * Configures the Google map once it is ready: it stores the map on the owning fragment, turns off
 * extra map features while keeping zoom gestures, has the presenter load from the ad, and then
 * schedules the camera listeners.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

internal class MapReadyCallback(
    val owner: PostAdUniversalLocationFragment
) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        owner.googleMap = map
        owner.googleMap?.let { googleMap ->
            googleMap.isIndoorEnabled = false
            googleMap.isBuildingsEnabled = false
            googleMap.uiSettings.isZoomGesturesEnabled = true
            googleMap.uiSettings.isMyLocationButtonEnabled = false
            googleMap.uiSettings.isMapToolbarEnabled = false
            googleMap.uiSettings.isCompassEnabled = false
            owner.presenter?.initialiseFromAd()
            // The camera listeners are attached 100 ms later by DeferredMapSetup, and when
            // rootView is null nothing is posted.
            owner.rootView?.postDelayed(DeferredMapSetup(googleMap, this), 100)
        }
    }
}
