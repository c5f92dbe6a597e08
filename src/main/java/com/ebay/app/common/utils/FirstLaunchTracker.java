/*
 * Initializes trace handling at startup and turns full trace logging on only when no first-use
 * date is stored yet.
 */
package com.ebay.app.common.utils;

import com.ebay.app.common.analytics.trace.TraceEventHandler;
import com.ebay.app.common.analytics.trace.TraceRegistry;

public class FirstLaunchTracker implements TrackingHook {

    public void trackFirstLaunch() {

        TraceEventHandler.Companion.initialize();

        boolean isFirstLaunch = AppSettingsImpl.getInstance().getFirstTimeAppUsed() == null;

        TraceRegistry.INSTANCE.setFullLogging(isFirstLaunch);
    }
}
