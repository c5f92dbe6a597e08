/*
 * Logs the outcome of a profile value update whose response has no body, using
 * UserProfileManager's tag. It matches ProfileUpdateCallback except that it is typed to Void.
 */
package com.ebay.app.cache.sync;

import app.logging.AppLog;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

class ProfileVoidUpdateCallback extends ApiCallback<Void> {

    final UserProfileManager manager;

    ProfileVoidUpdateCallback(UserProfileManager manager) {
        this.manager = manager;
    }

    /**
     * The Void payload is ignored; a success only produces a debug log line.
     */
    @Override
    public void onSuccess(Void data) {
        AppLog.debug(UserProfileManager.tag, "Successfully edited user profile.");
    }

    @Override
    public void onFail(ApiError error) {
        AppLog.debug(UserProfileManager.tag, "updateLoggedInUserProfile failed: " + error.toString());
    }
}
