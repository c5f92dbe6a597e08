/*
 * Callback for reporting that the ad with the given id was flagged.
 */
package com.ebay.app.flagAdEvents;

public interface FlagAdCallback {
    void reportFlag(String adId);
}
