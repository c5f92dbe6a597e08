// Stand-in for AATKit (com.intentsoftware.addapptr), an ad mediation service that no registry serves.
// No ad network answers: every banner request completes without an ad.
package com.intentsoftware.addapptr;

import android.app.Activity;

public class AATKit {

    public enum Consent {
        OBTAINED, WITHHELD, UNKNOWN
    }

    private static AATKitConfiguration configuration;

    public static void init(AATKitConfiguration config) {
        configuration = config;
    }

    public static void reconfigure(AATKitRuntimeConfiguration config) {
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }

    public static BannerPlacement createBannerPlacement(String name, BannerConfiguration config) {
        if (configuration == null) {
            throw new IllegalStateException("AATKit not initialized");
        }
        return new BannerPlacement(name, config);
    }
}
