/*
 * Sends one analytics event per call, each tagged with the same page name. A new AnalyticsBuilder
 * is made for every call, so no state is shared between events.
 */
package com.ebay.app.gdpr.analytics

import com.ebay.app.common.analytics.AnalyticsBuilder

object GdprAnalyticsTracker : GdprAnalytics {
    /**
     * The presenter calls this for both the manage button and the privacy link, so either one is
     * reported as the modify event.
     */
    override fun trackManageClicked() {
        AnalyticsBuilder().apply {
            withPageName(ANALYTICS_PAGE)
            sendEvent(ANALYTICS_MODIFY_EVENT)
        }
    }

    override fun trackAcceptAll() {
        AnalyticsBuilder().apply {
            withPageName(ANALYTICS_PAGE)
            sendEvent(ANALYTICS_ACCEPT_EVENT)
        }
    }

    override fun trackLaunch() {
        AnalyticsBuilder().apply {
            withPageName(ANALYTICS_PAGE)
            sendEvent(ANALYTICS_LAUNCH_EVENT)
        }
    }

    private const val ANALYTICS_PAGE = "GDPRCMP"
    private const val ANALYTICS_ACCEPT_EVENT = "GDPRAcceptAll"
    private const val ANALYTICS_MODIFY_EVENT = "GDPRModify"
    private const val ANALYTICS_LAUNCH_EVENT = "GDPRLaunch"
}
