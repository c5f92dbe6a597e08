/*
 * Receives a filled builder as an action, a page view or an event.
 */
package com.ebay.app.common.analytics;

interface AnalyticsSink {
    void dispatchAction(AnalyticsBuilder analyticsBuilder);
    void dispatchPageView(AnalyticsBuilder analyticsBuilder);
    void dispatchEvent(AnalyticsBuilder analyticsBuilder);
}
