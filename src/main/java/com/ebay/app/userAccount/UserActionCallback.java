package com.ebay.app.userAccount;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * This class exists to handle the result of a server call to perform a user action.
 */
class UserActionCallback extends ApiCallback<Void> {

    final UserAccountManager owner;

    UserActionCallback(UserAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void item) {
        // Success only hides the login progress.
        owner.notifyHideLoginProgress();
    }

    @Override
    public void onFail(ApiError error) {
        // Failure is reported as a login error.
        owner.notifyLoginError(error);
    }
}
