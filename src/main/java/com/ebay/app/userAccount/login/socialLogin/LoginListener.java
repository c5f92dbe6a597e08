package com.ebay.app.userAccount.login.socialLogin;

import android.app.Activity;

/**
 * Provider callbacks. getActivity supplies the activity for starting intents and for tracking.
 */
public interface LoginListener {
    void onLoginCancelled(SocialLoginProvider type);
    void onLoginFailed(String errorMessage);
    void onLoginSucceeded(String email, String token, SocialLoginProvider type);
    Activity getActivity();
}
