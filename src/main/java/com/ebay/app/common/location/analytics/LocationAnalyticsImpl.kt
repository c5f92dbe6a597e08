package com.ebay.app.common.location.analytics

import com.ebay.app.common.analytics.AnalyticsBuilder

/**
 * Sends the picker's events through the app's analytics.
 */
class LocationAnalyticsImpl : LocationAnalytics {
    override fun trackSavedLocation() {
        AnalyticsBuilder().sendEvent("LocationAndDistanceSaved")
    }

    override fun trackShowingDistance() {
        AnalyticsBuilder().sendEvent("LocationDistanceShown")
    }
}
