/*
 * A chosen location given as map coordinates, as an address string, or as a final address string.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import com.belrevex.messageBox.models.GeoLocation

sealed class SelectedLocation {

    data class Coordinates(val location: GeoLocation) : SelectedLocation()

    data class Address(val address: String) : SelectedLocation()

    data class FinalAddress(val address: String) : SelectedLocation()
}
