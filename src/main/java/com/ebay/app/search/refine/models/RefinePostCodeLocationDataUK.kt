/*
 * Like RefineNearbyLocationData, adding zipCode; only maxDistance can be reassigned.
 */
package com.ebay.app.search.refine.models

data class RefinePostCodeLocationDataUK(
    val latitude: String,
    val longitude: String,
    var maxDistance: String,
    val zipCode: String
)
