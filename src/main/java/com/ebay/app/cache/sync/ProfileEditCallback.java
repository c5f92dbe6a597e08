/*
 * Handles the result of a profile edit request for one user. On success it records the success,
 * passes the returned profile to the manager under the stored user ID, logs, then completes the
 * EditCallback; on failure it records the failure, logs, and reports the error's message.
 */
package com.ebay.app.cache.sync;

import app.logging.AppLog;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.userAccount.models.UserProfile;

class ProfileEditCallback extends ApiCallback<UserProfile> {
    final UserProfileManager userProfileManager;
    final String userId;
    final UserProfileManager.EditCallback callback;

    ProfileEditCallback(UserProfileManager userProfileManager, String userId, UserProfileManager.EditCallback callback) {
        this.userProfileManager = userProfileManager;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UserProfile userProfile) {
        userProfileManager.trackEditSuccess();
        userProfileManager.storeValue(userId, userProfile);
        AppLog.debug(UserProfileManager.tag, "Successfully edited user profile.");
        // The EditCallback may be null, in which case the outcome is only tracked and logged.
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onFail(ApiError error) {
        userProfileManager.trackEditFail();
        AppLog.debug(UserProfileManager.tag, "updateLoggedInUserProfile failed: " + error.toString());
        if (callback != null) {
            callback.onError(error.getMessage());
        }
    }
}
