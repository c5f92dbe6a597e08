package com.ebay.app.userAccount;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.userAccount.registration.flow.ApiResultWrapper;

/**
 * Notifies a session change when the request succeeds and posts the error otherwise.
 */
class UserUpdateCallback extends ApiCallback<Void> {

    final UserAccountManager owner;

    UserUpdateCallback(UserAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void item) {
        // Failure is posted as an ApiResultWrapper, the same way activation failures are.
        owner.notifySessionChanged(false);
    }

    @Override
    public void onFail(ApiError error) {
        owner.eventBus.post(new ApiResultWrapper(error));
    }
}
