package com.belrevex.messageBox.meetme.hub.locationPicker

import com.belrevex.messageBox.models.GeoLocation

/**
 * What happens on the place picker; each action gives the next ui model.
 */
sealed class LocationPickerAction {
    data class Search(val query: String) : LocationPickerAction()
    data class MapMoved(val location: GeoLocation) : LocationPickerAction()
    data class Found(val address: String, val location: GeoLocation) : LocationPickerAction()
    data class Failed(val inputError: InputError) : LocationPickerAction()
    data class Select(val address: String) : LocationPickerAction()
    object Clear : LocationPickerAction()
}
