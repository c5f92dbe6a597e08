/*
 * Reports the start and the successful end of a distance change as analytics events under one page
 * name, building a new AnalyticsBuilder for each call.
 */
package com.ebay.app.common.location.tracking

import com.ebay.app.common.analytics.AnalyticsBuilder

class DistanceTrackingImpl : DistanceTrackingListener {
    override fun trackDistanceChangeSuccess() {
        AnalyticsBuilder()
            .apply {
                withPageName("LocationScreen ")
            }.trackEvent("DistanceChangeSuccess")
    }

    override fun trackDistanceChangeBegin() {
        AnalyticsBuilder()
            .apply {
                withPageName("LocationScreen ")
            }.trackEvent("DistanceChangeBegin")
    }
}
