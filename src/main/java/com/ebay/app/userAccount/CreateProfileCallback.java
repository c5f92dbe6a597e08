/*
 * Handles the create-profile request by writing only a debug log entry for either outcome,
 * including the error's toString() on failure, and changes no state.
 */
package com.ebay.app.userAccount;

import app.logging.AppLog;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Logs the result of the server call to create a user profile.
 */
class CreateProfileCallback extends ApiCallback<Void> {

    final UserAccountManager owner;

    CreateProfileCallback(UserAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void item) {
        AppLog.debug(UserAccountManager.LOG_TAG, "createUserProfile onSuccess.");
    }

    @Override
    public void onFail(ApiError error) {
        AppLog.debug(UserAccountManager.LOG_TAG, "createUserProfile onFail: " + error.toString());
    }
}
