package com.ebay.app.common.location.analytics

/**
 * Events of the location and distance picker.
 */
interface LocationAnalytics {
    fun trackSavedLocation()
    fun trackShowingDistance()
}
