package com.ebay.app.gdpr.analytics

/**
 * What the GDPR dialog reports to analytics.
 */
interface GdprAnalytics {
    fun trackLaunch()
    fun trackAcceptAll()
    fun trackManageClicked()
}
