package com.ebay.app.userAccount.login.session;

import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;

/**
 * Smart lock listener to represent the cases when the smart lock returns a credential or a failure.
 */
public interface SmartLockListener {
    /**
     * Invoked when there are no credentials to hand over, for example because none could be
     * retrieved or because they were already used to log in.
     */
    void onNoCredentials();

    /**
     * Invoked when we have a valid credential from Google Play Services and it should be handled.
     * @param username  the retrieved username
     * @param provider  the related social provider, make it caution to handle null value
     */
    void onCredentialsRetrieved(String username, SocialLoginProvider provider);
}
