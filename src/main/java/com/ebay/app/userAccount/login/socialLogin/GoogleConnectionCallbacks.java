package com.ebay.app.userAccount.login.socialLogin;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * signOut uses this for a client that is not connected: once connected, it signs out, disconnects
 * and clears the owner's client.
 */
class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final GoogleSocialLogin owner;

    GoogleConnectionCallbacks(GoogleSocialLogin owner) {
        this.owner = owner;
    }

    // Signs out and drops the client as soon as it is connected.
    @Override
    public void onConnected(Bundle bundle) {
        owner.disconnectClient();
        owner.apiClient = null;
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Intentionally blank.
    }

}
