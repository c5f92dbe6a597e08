package com.ebay.app.common.activities.lifecycle;

/**
 * Reacts to the app's activities starting and stopping.
 */
public interface ActivityLifecycleHandler {
}
