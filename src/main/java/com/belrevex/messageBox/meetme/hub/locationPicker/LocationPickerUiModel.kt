package com.belrevex.messageBox.meetme.hub.locationPicker

/**
 * What the place picker shows: the search field and the map.
 */
data class LocationPickerUiModel(
    val searchInputState: SearchInputState = SearchInputState.Empty,
    val mapState: MapState = MapState.Idle
)
