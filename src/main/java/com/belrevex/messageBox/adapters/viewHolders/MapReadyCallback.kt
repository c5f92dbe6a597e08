package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.extensions.setupMap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

/**
 * Keeps the map of a proposal once it is ready, then shows the proposed place on it.
 */
internal class MapReadyCallback(private val holder: MeetMeMessageViewHolder) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap?) {
        holder.map = googleMap
        holder.map?.setupMap()
        holder.presenter.onMapLoaded()
    }
}
