package com.ebay.app.postAd.fragments.geocode;

import android.location.Address;

/**
 * onGeocodeFailed is only called through GeocodeHandler.
 */
public interface GeocodeCallback {

    /**
     * Address was found.
     *
     * @param address - The address found by the Geocoder
     */
    void onAddressFound(Address address);

    /**
     * Geocoder call failed.
     */
    void onGeocodeFailed();
}
