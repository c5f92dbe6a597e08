/*
 * Holds the result of a sign-in in final fields, and the constructor used decides whether it
 * counts as OAuth. The three-argument form marks it non-OAuth and sets refresh token and session
 * state to empty strings and the expiry to 0; the six- and seven-argument forms mark it OAuth, and
 * the seven-argument form also keeps the OauthAuthentication response.
 */
package com.ebay.app.userAccount.models;

/**
 * Data structure for all user authentication data.
 * User authentication data contains the user email, user id and access token for a normal user,
 * but for OAuth users it also contains token expiration time and refresh and session tokens.
 */
public class UserAuthentication {

    private final String mEmail;
    private final String mUserId;
    private final String mAccessToken;
    private final String mRefreshToken;
    private final String mSessionState;
    /**
     * Boxed Long, but every constructor assigns it from a primitive, so it is never null.
     */
    private final Long   mTokenExpirationTime;

    private final boolean isOauthType;

    private final OauthAuthentication oauthResponse;

    public UserAuthentication(String email, String userId, String accessToken) {
        mEmail = email;
        mUserId = userId;
        mAccessToken = accessToken;

        // Empty strings rather than null keep these getters non-null for non-OAuth instances.
        mRefreshToken = "";
        mSessionState = "";
        mTokenExpirationTime = 0L;

        isOauthType = false;
        oauthResponse = null;
    }

    public UserAuthentication(String email, String userId, String accessToken, String refreshToken,
                              String sessionState, long tokenExpTime) {
        mEmail = email;
        mUserId = userId;
        mAccessToken = accessToken;

        mRefreshToken = refreshToken;
        mSessionState = sessionState;
        mTokenExpirationTime = tokenExpTime;

        isOauthType = true;

        // Without the extra response object, getOauthResponse returns null even though isOauth is
        // true.
        oauthResponse = null;
    }

    public UserAuthentication(String email, String userId, String accessToken, String refreshToken,
                              String sessionState, long tokenExpTime, OauthAuthentication oauthAuthentication) {
        mEmail = email;
        mUserId = userId;
        mAccessToken = accessToken;

        mRefreshToken = refreshToken;
        mSessionState = sessionState;
        mTokenExpirationTime = tokenExpTime;

        isOauthType = true;

        oauthResponse = oauthAuthentication;
    }

    /**
     * Gives a non-OAuth placeholder whose email, user id and access token are all empty strings.
     */
    public static UserAuthentication emptyUserAuth() {
        return new UserAuthentication("", "", "");
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getEmail() {
        return mEmail;
    }

    public OauthAuthentication getOauthResponse() {
        return oauthResponse;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getSessionState() {
        return mSessionState;
    }

    public Long getTokenExpirationTime() {
        return mTokenExpirationTime;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Reflects which constructor was used, not whether any token is actually present.
     */
    public boolean isOauth() {
        return isOauthType;
    }
}
