/*
 * Receives the result of a profile attribute update whose response is a UserProfile, and only logs
 * success or failure under UserProfileManager's tag. The returned profile is not stored or passed
 * on.
 */
package com.ebay.app.cache.sync;

import app.logging.AppLog;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.userAccount.models.UserProfile;

/* package */ class ProfileUpdateCallback extends ApiCallback<UserProfile> {

    final UserProfileManager manager;

    ProfileUpdateCallback(UserProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(UserProfile data) {
        AppLog.debug(UserProfileManager.tag, "Successfully edited user profile.");
    }

    @Override
    public void onFail(ApiError error) {
        AppLog.debug(UserProfileManager.tag, "updateLoggedInUserProfile failed: " + error.toString());
    }
}
