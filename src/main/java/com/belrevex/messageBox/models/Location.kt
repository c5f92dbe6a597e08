package com.belrevex.messageBox.models

/**
 * Coordinates found for an address.
 */
data class Location(val latitude: Double = 0.0, val longitude: Double = 0.0)
