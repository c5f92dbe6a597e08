package com.ebay.app.common.location.models

/**
 * The device's position with the place name it geocodes to.
 */
data class CurrentLocation(
        val locationName: String,
        val latitude: Double,
        val longitude: Double
)
