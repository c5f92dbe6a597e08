package com.ebay.app.common.networking;

import android.text.TextUtils;

import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.EcgAuthManager;
import com.ebay.core.networking.api.Endpoint;

/**
 * Builds the value of the user authorization header from the account's stored id and token, in the
 * format the endpoint's authentication method asks for.
 */
public class AuthHeaderProvider {

    private final Endpoint endpoint;
    private final UserAccountManager userAccount;
    private final EcgAuthManager loginManager;

    public AuthHeaderProvider() {
        this(UserAccountManager.getInstance(),  EcgAuthManager.Companion.getInstance(), AppSettingsImpl.getInstance().getServerEndpoint());
    }

    public AuthHeaderProvider(final UserAccountManager userAccount,
                              EcgAuthManager pawsLoginManager, final Endpoint endpoint) {
        this.userAccount = userAccount;
        this.endpoint = endpoint;
        this.loginManager = pawsLoginManager;
    }

    /**
     * Builds the user authorization header from the logged in user's id and token.
     * Depending on the endpoint's authentication method the value looks like
     * <p>
     * <code>id="...", token="..."</code> or <code>email="...", token="..."</code>
     * <p>
     * Returns null if the user id or the token is missing.
     */
    private String buildAuthHeader() {
        final String userIdentifier = userAccount.getLoggedInUserId();
        final String userToken = userAccount.getUserToken();
        final Endpoint.UserAuthenticationMethod authMethod = endpoint.getUserAuthenticationMethod();

        // An empty id or token gives null rather than a half-filled header, and callers send no
        // user header on null.
        if (TextUtils.isEmpty(userIdentifier) || TextUtils.isEmpty(userToken)) {
            return null;
        }

        // Only USER_ID and EMAIL are handled. Any other method throws, so a new method on the
        // endpoint needs its own case here.
        switch (authMethod) {
            case USER_ID:
                // Example: id 42 and token abc give id="42", token="abc".
                return String.format("id=\"%s\", token=\"%s\"", userIdentifier, userToken);
            case EMAIL:
                return String.format("email=\"%s\", token=\"%s\"", userIdentifier, userToken);
            default:
                throw new IllegalArgumentException("Unsupported AuthMethod for Authentication Header");
        }
    }

    /**
     * The ECG token stored on this device for the account, or null when none is stored.
     */
    public String getDeviceToken() {
        return userAccount.getUserToken();
    }

    /**
     * Returns an auth header if the user is logged in and no access token is present, or null
     */
    public String getAuthHeaderIfLoggedIn() {
        // A logged-in user gets null here once the login manager holds an access token. The header
        // is only built while that token is empty.
        if (userAccount.isLoggedIn() && loginManager.isAccessTokenEmpty()) {
            return buildAuthHeader();
        }
        return null;
    }

    /**
     * No login check. The result is still null when the id or token is empty.
     */
    public String getAuthHeader() {
        return buildAuthHeader();
    }

    /**
     * Unlike getAuthHeaderIfLoggedIn, the access token is not looked at. Only a logged-in user is
     * required.
     */
    public String getAuthHeaderIfSignedIn() {
        // check if there is a user signed in or not
        if (!userAccount.isLoggedIn()) {
            return null;
        }
        return buildAuthHeader();
    }
}
