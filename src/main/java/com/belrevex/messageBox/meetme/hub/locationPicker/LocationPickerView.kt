package com.belrevex.messageBox.meetme.hub.locationPicker

import com.belrevex.messageBox.models.GeoLocation

/**
 * The screen for picking the place of a meeting: a search field over a map.
 */
interface LocationPickerView {
    fun initMap()
    fun showHint(hintResId: Int?)
    fun setInputText(address: String)
    fun setInputTextResource(textResId: Int?)
    fun setLocationButtonVisible(visible: Boolean)
    fun setClearButtonVisible(visible: Boolean)
    fun showLocation(location: GeoLocation)
    fun moveCamera(zoom: Float, location: GeoLocation)
    fun clearMap()
    fun onAddressSelected(address: String)
    fun hideKeyboard()
}
