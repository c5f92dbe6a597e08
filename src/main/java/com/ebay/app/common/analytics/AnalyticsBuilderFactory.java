/*
 * Hands out a fresh AnalyticsBuilder with its default collaborators on each call.
 */
package com.ebay.app.common.analytics;

public class AnalyticsBuilderFactory {
    public AnalyticsBuilder create() {
        return new AnalyticsBuilder();
    }
}
