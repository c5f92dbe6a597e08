package com.ebay.app.display.banners;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;

/**
 * The settings of the banner ads.
 */
public class BannerConfig {
    private static final BannerConfig instance = new BannerConfig();

    public static BannerConfig getInstance() {
        return instance;
    }

    /**
     * Whether the tall banner is shown, by the remote configuration; off by default.
     */
    public boolean isTallBannerEnabled() {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bTallBannerEnabled", false);
    }
}
