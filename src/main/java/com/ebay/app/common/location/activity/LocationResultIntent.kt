/*
 * Builds the result intent for a chosen location. It always carries the id, and adds latitude and
 * longitude as strings only for the current location.
 */
package com.ebay.app.common.location.activity

import android.content.Intent
import com.ebay.app.common.location.models.LocationResult

fun LocationResult.createResultIntent(): Intent {
    val location = locationSuggestion.location

    return Intent().apply {
        putExtra("locationId", location.id)

        if (currentLocation) {
            putExtra("latitude", location.latitude.toString())
            putExtra("longitude", location.longitude.toString())
        }
    }
}
