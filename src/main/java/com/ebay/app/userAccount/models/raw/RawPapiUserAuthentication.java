package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the PAPI `users/login` response: the signed-in user and the access token.
 */
public class RawPapiUserAuthentication {

    @SerializedName("email")
    public String email;

    @SerializedName("userId")
    public String userId;

    @SerializedName("token")
    public String token;
}
