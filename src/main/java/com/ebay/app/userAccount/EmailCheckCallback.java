/*
 * Handles the outcome of the forgot-password request for UserAccountManager. Both outcomes clear
 * passwordResetInProgress before notifying, so the flag is already false when the notification
 * goes out. Failures with status 400 or 404 are rewrapped as NO_MATCHING_EMAIL_ERROR, keeping
 * their status and message, while other errors pass through as they are.
 */
package com.ebay.app.userAccount;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Handles the result of a forgot-password request.
 */
class EmailCheckCallback extends ApiCallback<Void> {

    final UserAccountManager owner;

    EmailCheckCallback(UserAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void item) {
        owner.passwordResetInProgress = false;
        owner.notifyForgotPasswordSuccess();
    }

    @Override
    public void onFail(ApiError error) {
        owner.passwordResetInProgress = false;
        int statusCode = error.getStatusCode();

        // A 404 with message m becomes ApiError(NO_MATCHING_EMAIL_ERROR, 404, m), while a 500 is
        // forwarded unchanged.
        if (statusCode == 404 || statusCode == 400) {
            // Both statuses are reported as an unmatched email address.
            owner.notifyForgotPasswordFailure(new ApiError(ApiErrorCode.NO_MATCHING_EMAIL_ERROR, error.getStatusCode(), error.getMessage()));
        } else {
            owner.notifyForgotPasswordFailure(error);
        }
    }
}
