/*
 * Continues account activation once the activation response arrives. A response with a signature
 * becomes token-based LoginCredentials built from token, signature and true, and a login starts. A
 * response without one is sent back to activateWithToken with the same token. Failures are posted
 * to the event bus in an ApiResultWrapper.
 */
package com.ebay.app.userAccount;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.userAccount.registration.flow.ApiResultWrapper;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.ebay.app.userAccount.models.UserAccountActivation;

/**
 * Handles the result of a user account activation request.
 */
class UserActivationCallback extends ApiCallback<UserAccountActivation> {

    final UserAccountManager owner;

    UserActivationCallback(UserAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(UserAccountActivation item) {
        if (item.hasSignature()) {
            LoginCredentials credentials = new LoginCredentials(item.getToken(), item.getSignature(), true);
            owner.login(credentials);
        } else {
            owner.activateWithToken(item.getToken());
        }
    }

    @Override
    public void onFail(ApiError error) {
        owner.eventBus.post(new ApiResultWrapper(error));
    }
}
