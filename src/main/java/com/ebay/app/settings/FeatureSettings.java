/*
 * Carries a feature's opt-in, tracking, enabled, cache and item-limit values. fromSettings asks
 * AppConfig to build one, and getDefault returns a shared object holding the field defaults.
 */
package com.ebay.app.settings;

import com.ebay.app.common.config.AppConfig;

/**
 * Encapsulates the settings for features
 */
public class FeatureSettings {
    protected boolean optedIn = false;
    protected boolean trackingEnabled = false;
    protected int maxItems = -1;
    protected boolean enabled = true;
    protected boolean cached = false;

    /**
     * getDefault returns this same object to every caller, so a change to its protected fields is
     * seen by all of them.
     */
    private static FeatureSettings instance = new FeatureSettings();

    public int getMaxItems() {
        return maxItems;
    }

    public boolean isCachedFlag() {
        return cached;
    }

    public boolean isOptedIn() {
        return optedIn;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCached() {
        return cached;
    }

    public static FeatureSettings fromSettings() {
        return AppConfig.getInstance().createFeatureSettings();
    }

    public static FeatureSettings getDefault() {
        return instance;
    }
}
