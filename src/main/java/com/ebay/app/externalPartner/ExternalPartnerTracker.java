package com.ebay.app.externalPartner;

/**
 * Tracks what the user does with partner listings.
 */
public interface ExternalPartnerTracker {

    /**
     * Tracks nothing beyond the app's own analytics.
     */
    class Default implements ExternalPartnerTracker {
    }
}
