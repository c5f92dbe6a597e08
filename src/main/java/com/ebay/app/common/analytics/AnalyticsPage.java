package com.ebay.app.common.analytics;

/**
 * Interface that pages implement to be tracked by GA.
 */
public interface AnalyticsPage {
    /**
     * This should be the page name that is used in GA when the view for this page appears.
     *
     * @return The page name defined in this interface.
     */
    String gaPageName();
}
