/*
 * When the map view's GoogleMap is ready, stores it on the hub, applies setupMap and tells the
 * presenter the address is confirmed.
 */
package com.belrevex.messageBox.meetme.hub

import com.belrevex.messageBox.extensions.setupMap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

internal class MapReadyListener(val hub: MeetMeHubFragment) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap?) {
        hub.map = googleMap
        hub.map?.setupMap()
        hub.presenter.onAddressConfirmed()
    }
}
