package com.ebay.app.common.config;

/**
 * How ads are shown in lists and on their page; one for the app.
 */
public class AdDisplayConfig {
    private static final AdDisplayConfig instance = new AdDisplayConfig();

    public static AdDisplayConfig getInstance() {
        return instance;
    }
}
