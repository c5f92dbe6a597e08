/*
 * Routes the login request's outcome back to UserAccountManager: a PasswordResetGreeting goes to
 * handlePasswordResetGreeting and an error goes to handleLoginError, with no state kept beyond the
 * owner.
 */
package com.ebay.app.userAccount;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.userAccount.login.greeting.PasswordResetGreeting;

/**
 * This class exists to handle the result of login.
 */
class LoginCallback extends ApiCallback<PasswordResetGreeting> {

    final UserAccountManager owner;

    LoginCallback(UserAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(PasswordResetGreeting item) {
        owner.handlePasswordResetGreeting(item);
    }

    @Override
    public void onFail(ApiError error) {
        owner.handleLoginError(error);
    }
}
