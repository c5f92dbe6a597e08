package com.ebay.app.common.activities.lifecycle;

/**
 * Leaves the activities' lifecycle to the activities themselves.
 */
public class DefaultActivityLifecycleHandler implements ActivityLifecycleHandler {
}
