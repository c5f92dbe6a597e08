/*
 * Provides one shared feature-settings object, created when the class loads, with a 100-item limit
 * and tracking on; getInstance always returns it.
 */
package com.drarotor.android;

import com.ebay.app.settings.FeatureSettings;

public class UkFeatureSettings extends FeatureSettings {
    private static UkFeatureSettings instance;

    private UkFeatureSettings() {
        this.maxItems = 100;
        this.trackingEnabled = true;
    }

    static {
        UkFeatureSettings.instance = new UkFeatureSettings();
    }

    static UkFeatureSettings getInstance() {
        return UkFeatureSettings.instance;
    }
}
