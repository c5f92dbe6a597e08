/*
 * Receives the outcome of the login request. On success it passes the authentication, the
 * credentials' token flag, username and social controller, plus the captured context, to
 * UserAccountManager.finishLogin. On failure it resets the social controller for social logins or
 * otherwise may track the failure. It then reports the error to the optional callback, the
 * manager's CAPI error handling and the login-failure notification, in that order.
 */
package com.ebay.app.userAccount;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.ebay.app.userAccount.models.UserAuthentication;

/**
 * This class exists to handle the result of the server call to log a user in.
 */
class AuthenticationCallback extends ApiCallback<UserAuthentication> {

    /**
     * Captured at construction so either outcome can act on the request's context.
     */
    final UserAccountManager outer;
    final LoginCredentials credentials;
    final SocialLoginProvider socialProvider;
    final com.ebay.app.common.utils.ApiCallback<String> callback;
    final String loginSource;

    AuthenticationCallback(UserAccountManager outer, LoginCredentials credentials, SocialLoginProvider socialProvider, com.ebay.app.common.utils.ApiCallback<String> callback, String loginSource) {
        this.outer = outer;
        this.credentials = credentials;
        this.socialProvider = socialProvider;
        this.callback = callback;
        this.loginSource = loginSource;
    }

    @Override
    public void onSuccess(UserAuthentication item) {
        outer.finishLogin(item, credentials.isLoginUsingToken(), credentials.getUsername(), credentials.getSocialLoginController(), socialProvider, callback, loginSource);
    }

    @Override
    public void onFail(ApiError error) {
        // A non-null socialProvider marks a social login, whose controller is reset instead of a
        // failure being tracked.
        if (socialProvider != null) {
            credentials.getSocialLoginController().reset();
        } else {
            // Tracking is skipped only when both hold: the country is Australia and the error is
            // NO_MATCHING_EMAIL_ERROR; either one alone still tracks.
            if (!"Australia".equals(outer.appConfig.getCountryName()) ||
                    error.getErrorCode() != ApiErrorCode.NO_MATCHING_EMAIL_ERROR) {
                outer.trackLoginFailure(callback, loginSource, "LoginFail");
            }
        }
        // The callback is optional; the manager's handling below runs either way.
        if (callback != null) {
            callback.onError(error);
        }
        outer.handleCapiError(error);
        outer.notifyLoginFailure(error);
    }

}
