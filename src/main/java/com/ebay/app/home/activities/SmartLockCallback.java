/*
 * Handles Smart Lock credential results by posting work to the activity's UI thread. No
 * credentials only logs; retrieved credentials open the login screen with the token and provider.
 */
package com.ebay.app.home.activities;

import app.logging.AppLog;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.userAccount.login.session.SmartLockListener;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;

class SmartLockCallback implements SmartLockListener {

    final HomeActivity activity;

    SmartLockCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoCredentials() {
        // Posted to the UI thread so the handling runs there whichever thread delivers the
        // callback.
        activity.runOnUiThread(() -> AppLog.debug(BaseDrawerActivity.TAG, "Smart lock auto login completed"));
    }

    @Override
    public void onCredentialsRetrieved(String accessToken, SocialLoginProvider provider) {
        activity.runOnUiThread(() -> activity.openLoginScreen(accessToken, provider));
    }
}
