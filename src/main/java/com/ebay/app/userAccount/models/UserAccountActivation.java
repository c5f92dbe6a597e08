package com.ebay.app.userAccount.models;

import app.logging.StringUtils;

/**
 * Data structure for user account activation data
 */
public class UserAccountActivation {

    private final String mToken;
    private final String mSignature;

    public String getSignature() {
        return mSignature;
    }

    public String getToken() {
        return mToken;
    }
    /**
     * Lets callers branch on this rather than checking getSignature themselves.
     */
    public boolean hasSignature(){
        return !StringUtils.isBlank(mSignature);
    }
    /**
     * Create a UserAccountActivation object populated with given token
     * @param token Token
     */
    public UserAccountActivation(String token) {

        mToken = token;

        // A null signature marks an activation that carries only a token.
        mSignature = null;


    }
    /**
     * Create a UserAccountActivation object populated with given token and signature
     * @param token Token
     * @param signature Signature
     */

    public UserAccountActivation(String token, String signature) {

        mToken = token;
        mSignature = signature;
    }
}
