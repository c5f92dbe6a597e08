/*
 * Lists the map's states: three stateless objects, Content pairing an address with a location, and
 * Validated carrying only an address.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import com.belrevex.messageBox.models.GeoLocation

sealed class MapState {
    object Idle : MapState()
    object Loading : MapState()
    object Cleared : MapState()
    data class Content(
        val address: String = "",
        val location: GeoLocation = GeoLocation()
    ) : MapState()
    data class Validated(
        val address: String = ""
    ) : MapState()
}
