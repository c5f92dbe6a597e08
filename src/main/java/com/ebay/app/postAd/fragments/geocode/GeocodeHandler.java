package com.ebay.app.postAd.fragments.geocode;

import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Delivers ForwardGeocodeTask results to a GeocodeCallback on the thread of this handler's Looper.
 */
public class GeocodeHandler extends Handler {
    private WeakReference<GeocodeCallback> callbackRef;

    public GeocodeHandler(GeocodeCallback callback) {
        callbackRef  = new WeakReference<>(callback);
    }

    /**
     * Only what == 1 carries an "address" bundle, the key that ForwardGeocodeTask sets. Other
     * messages go to default handling.
     */
    @Override
    public void handleMessage(final Message message) {
        // process incoming messages here
        if (message.what != 1) {
            super.handleMessage(message);
            return;
        }

        Bundle data  = message.getData();
        Address address = data.getParcelable("address");
        final GeocodeCallback callback = callbackRef.get();
        // If the callback has been collected, the result is discarded.
        if (callback == null) {
            super.handleMessage(message);
            return;
        }

        // If we have an address then we return it to the callback
        if (address != null) {
            // A null address means the task found no match, so it is reported as a failure.
            callback.onAddressFound(address);
        } else
            // We get here if geocode failed
            callback.onGeocodeFailed();
    }
}
