package com.ebay.app.common.location.models

/**
 * A chosen location; currentLocation is true when it comes from the device's position.
 */
data class LocationResult(
        val locationSuggestion: LocationSuggestion,
        val currentLocation: Boolean
)
