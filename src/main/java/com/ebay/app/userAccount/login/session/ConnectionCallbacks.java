package com.ebay.app.userAccount.login.session;

import android.os.Bundle;

import app.logging.AppLog;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Connection Callbacks implementation to react when the smart lock API client is connected.
 */
class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final SmartLockHelper helper;

    /**
     * @param   helper calling smart lock auxiliary
     */
    ConnectionCallbacks(SmartLockHelper helper) {
        this.helper = helper;
    }

    /**
     * Once connected to play services, runs the pending credential request, whose listener
     * was stored as a weak reference to not keep reference longer then required.
     */
    @Override
    public void onConnected(Bundle bundle) {
        AppLog.debug(SmartLockHelper.TAG, "onConnected");
        if (helper.pendingListener != null) {
            SmartLockListener listener = helper.pendingListener.get();
            // Cleared before the call so a queued request runs at most once; if the client is
            // disconnected again, requestCredentials stores a fresh reference.
            helper.pendingListener = null;
            // The weak reference may already be cleared if the listener was collected; the request
            // is then dropped silently.
            if (listener != null) {
                helper.requestCredentials(listener);
            }
        }
    }

    /**
     * If this callback is invoked, then we have unexpectedly disconnected, we try to reconnect.
     * @param cause represents the reason or cause to get remove the connection
     */

    @Override
    public void onConnectionSuspended(int cause) {
        AppLog.debug(SmartLockHelper.TAG, "onConnectionSuspended:" + cause);
        // After a reconnect, onConnected runs again, but only pendingListener is replayed.
        helper.apiClient.reconnect();
    }
}
