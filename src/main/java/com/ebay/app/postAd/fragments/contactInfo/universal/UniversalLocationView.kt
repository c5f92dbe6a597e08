/*
 * Screen contract for the universal location flow: calls that show or hide the map, move its
 * camera and marker, set address text, suggestions and view state, plus queries for whether
 * location is enabled and for the map center.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.location.Location
import com.ebay.app.postAd.utils.LocationViewState
import com.google.android.gms.maps.model.LatLng

interface UniversalLocationView {
    fun showMapView()
    fun hideMapView()
    fun centerMap(position: LatLng)
    fun showDeviceLocation(location: Location)
    fun moveTo(lat: Double, lng: Double)
    fun placeMarkerAt(position: LatLng)
    fun hideMarker()
    fun updateAddress()
    fun refreshMap()
    fun hideSuggestions()
    fun setAddress(address: String)
    fun setAddressLine(address: String?)
    fun lookupAddress(fullAddress: String)
    fun requestLocation()
    fun applyViewState(state: LocationViewState)
    fun isLocationEnabled(): Boolean
    fun setZoomLevel(level: Int)
    fun hideProgress()
    fun getMapCenter(): LatLng
}
