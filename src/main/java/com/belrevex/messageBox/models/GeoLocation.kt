package com.belrevex.messageBox.models

/**
 * A point on the map; the same coordinates the location search gives.
 */
typealias GeoLocation = Location
