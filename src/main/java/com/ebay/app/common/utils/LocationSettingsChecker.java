/*
 * Asks the Play services location settings API whether the device settings satisfy the given
 * LocationRequest. The check runs asynchronously through googleApiClient and returns nothing
 * directly; the LocationSettingsResult is handed to resultCallback once the pending result
 * completes.
 */
package com.ebay.app.common.utils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

public class LocationSettingsChecker {

    public void checkLocationSettings(LocationRequest locationRequest, GoogleApiClient googleApiClient,  ResultCallback<LocationSettingsResult> resultCallback) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(resultCallback);
    }
}
