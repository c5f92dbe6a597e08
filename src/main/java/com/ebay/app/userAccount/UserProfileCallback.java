/*
 * Listens for user profile cache loads. A successful load runs the adapter's default handling
 * first, then passes the source and profile to UserAccountManager.onProfileUpdated. A failed load
 * only writes a debug log.
 */
package com.ebay.app.userAccount;

import app.logging.AppLog;

import com.ebay.app.cache.sync.CacheListener.CacheListenerAdapter;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.userAccount.models.UserProfile;
import com.drarotor.android.beta.R;

/**
 * Cache listener for user profile loads.
 */
class UserProfileCallback extends CacheListenerAdapter<UserProfile> {

    final UserAccountManager owner;

    UserProfileCallback(UserAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String source, UserProfile userProfile) {
        super.onLoaded(source, userProfile);
        owner.onProfileUpdated(source, userProfile);
    }

    @Override
    public void onLoadFailed(String source, ApiError error) {
        // A null error is logged with the app's io_error string in place of a message.
        String message = error == null ? CoreApplication.getInstance().getString(R.string.io_error) : error.getMessage();
        AppLog.debug(UserAccountManager.LOG_TAG, "capiError: " + message);
    }

}
