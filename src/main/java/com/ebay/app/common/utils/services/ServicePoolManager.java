package com.ebay.app.common.utils.services;

/**
 * Called when an activity is destroyed to release pooled service workers. No code in this app
 * starts pooled workers, so there is nothing to release.
 */
public class ServicePoolManager {

    public static void shutDown() {
    }
}
