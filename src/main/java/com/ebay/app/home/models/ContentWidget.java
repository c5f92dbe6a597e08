package com.ebay.app.home.models;

/**
 * A home screen card with content of its own; its tracking id names the card's action in analytics.
 */
public abstract class ContentWidget extends LandingScreenWidget {

    public String getTrackingId() {
        return getAnalyticsName();
    }
}
