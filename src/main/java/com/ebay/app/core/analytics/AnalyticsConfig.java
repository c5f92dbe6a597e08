package com.ebay.app.core.analytics;

/**
 * The analytics settings of a site, made by the app configuration.
 */
public interface AnalyticsConfig {

    /**
     * The settings every site starts from.
     */
    class Default implements AnalyticsConfig {
    }
}
