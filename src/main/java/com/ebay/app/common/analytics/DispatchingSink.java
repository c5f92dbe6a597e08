/*
 * Passes each of the three hit kinds straight to the shared EventDispatcher singleton, one method
 * per kind, leaving the builder unchanged.
 */
package com.ebay.app.common.analytics;

class DispatchingSink implements AnalyticsSink {
    @Override
    public void dispatchAction(AnalyticsBuilder analyticsBuilder) {
        EventDispatcher.getInstance().dispatchAction(analyticsBuilder);
    }

    @Override
    public void dispatchPageView(AnalyticsBuilder analyticsBuilder) {
        EventDispatcher.getInstance().dispatchPageView(analyticsBuilder);
    }

    @Override
    public void dispatchEvent(AnalyticsBuilder analyticsBuilder) {
        EventDispatcher.getInstance().dispatchEvent(analyticsBuilder);
    }
}
