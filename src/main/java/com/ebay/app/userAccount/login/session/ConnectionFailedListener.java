package com.ebay.app.userAccount.login.session;

import app.logging.AppLog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Connection Failed Listener to react when the smart lock API client cannot connect with Google Play Services.
 */
class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final SmartLockHelper helper;

    /**
     * @param   helper calling smart lock auxiliary
     */
    ConnectionFailedListener(SmartLockHelper helper) {
        this.helper = helper;
    }

    /**
     * This callback is invoked when we cannot connect to Google Play Services
     * @param connectionResult with result connection info
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failure is only logged; no listener is notified and pendingListener stays set, so a
        // request queued by requestCredentials waits until a later successful connection.
        AppLog.debug(SmartLockHelper.TAG, "onConnectionFailed " + connectionResult);
    }
}
