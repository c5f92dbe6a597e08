/*
 * Handles the answer to a location-settings check by routing on its status code back into
 * FusedLocationHelper. SUCCESS calls ensureConnected, RESOLUTION_REQUIRED calls handleResolution,
 * and SETTINGS_CHANGE_UNAVAILABLE or any other code calls handleConnectionOutcome. The dialog
 * flag, activity, listener and retry flag are captured at construction and forwarded unchanged.
 */
package com.ebay.app.common.utils;

import android.app.Activity;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {
    final FusedLocationHelper owner;
    final boolean allowDialog;
    final Activity activity;
    final FusedLocationHelper.LocationCallback listener;
    final boolean retryFlag;

    LocationSettingsCallback(final FusedLocationHelper owner, final boolean allowDialog, final Activity activity, final FusedLocationHelper.LocationCallback listener,
                             final boolean retryFlag) {
        this.owner = owner;
        this.allowDialog = allowDialog;
        this.activity = activity;
        this.listener = listener;
        this.retryFlag = retryFlag;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                owner.ensureConnected();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // The final false is what separates this callback from
                // LocationSettingsRetryCallback, which passes true in the same position.
                owner.handleResolution(status, allowDialog, activity, listener, retryFlag, false);
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
            // Unknown status codes fall through to the same path as SETTINGS_CHANGE_UNAVAILABLE.
            default:
                owner.handleConnectionOutcome(allowDialog, activity, listener, retryFlag, false);
                break;
        }
    }
}
