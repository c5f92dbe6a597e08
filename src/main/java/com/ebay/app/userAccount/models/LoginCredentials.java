package com.ebay.app.userAccount.models;

import com.ebay.app.userAccount.login.socialLogin.SocialLogin;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;

/**
 * Data structure for all login credentials.
 */
public class LoginCredentials {

    private final String mUsername;
    private final String mPassword;

    private final SocialLogin mSocialLoginController;
    private final SocialLoginProvider mSocialLoginProvider;

    private final boolean mAllowSocialLoginAccountCreation;

    /**
     * This is the only non-final field. It stays false unless the three-argument constructor sets
     * it.
     */
    private boolean mLoginUsingToken;

    public boolean doesAllowSocialLoginAccountCreation() {
        return mAllowSocialLoginAccountCreation;
    }

    public String getPassword() {
        return mPassword;
    }

    public SocialLogin getSocialLoginController() {
        return mSocialLoginController;
    }

    public SocialLoginProvider getSocialLoginProvider() {
        return mSocialLoginProvider;
    }

    public String getUsername() {
        return mUsername;
    }

    public boolean isLoginUsingToken() {
        return mLoginUsingToken;
    }

    /**
     * Create a LoginCredentials object populated with given username and password
     * @param username Username
     * @param password Password
     */
    public LoginCredentials(String username, String password) {

        // Plain username and password login: there is no social controller or provider, and
        // account creation is not allowed.
        mUsername = username;
        mPassword = password;

        mSocialLoginProvider = null;
        mSocialLoginController = null;

        mAllowSocialLoginAccountCreation = false;
    }

    /**
     * Create a LoginCredentials object populated with given username and password
     * @param username Username
     * @param password Password
     * @param loginUsingToken Whether the login uses a token
     */
    public LoginCredentials(String username, String password, boolean loginUsingToken) {

        // Delegating first keeps the social fields null, then the token flag is set.
        this(username, password);

        mLoginUsingToken = loginUsingToken;
    }

    /**
     * Create a LoginCredentials object populated with given variables
     * @param username Username
     * @param password Password
     * @param socialLoginController Social Login Controller
     * @param socialLoginProvider Social Login Provider
     * @param allowSocialLoginAccountCreate Whether creating an account through social login is allowed
     */
    public LoginCredentials(final String username,
                            final String password,
                            final SocialLogin socialLoginController,
                            final SocialLoginProvider socialLoginProvider,
                            final boolean allowSocialLoginAccountCreate) {

        // Social login path. mLoginUsingToken is left at its default of false.
        mUsername = username;
        mPassword = password;

        mSocialLoginController = socialLoginController;
        mSocialLoginProvider = socialLoginProvider;

        mAllowSocialLoginAccountCreation = allowSocialLoginAccountCreate;
    }
}
