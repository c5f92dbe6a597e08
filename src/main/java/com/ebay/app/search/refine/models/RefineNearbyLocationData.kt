/*
 * Nearby-search coordinates as strings; only maxDistance can be reassigned.
 */
package com.ebay.app.search.refine.models

data class RefineNearbyLocationData(
    val latitude: String,
    val longitude: String,
    var maxDistance: String
)
