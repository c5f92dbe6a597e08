// Stand-in for AATKit (com.intentsoftware.addapptr), an ad mediation service that no registry serves.
// No ad network answers: every banner request completes without an ad.
package com.intentsoftware.addapptr;

import android.app.Application;

public class AATKitConfiguration {

    private final Application application;
    private boolean useGeoLocation;

    public AATKitConfiguration(Application application) {
        this.application = application;
    }

    public void setUseGeoLocation(boolean useGeoLocation) {
        this.useGeoLocation = useGeoLocation;
    }
}
