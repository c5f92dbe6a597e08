package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body and response of PAPI `users/actions/activate`: the activation token, and in the
 * response the signature that lets it sign in.
 */
public class RawPapiAccountActivation {

    @SerializedName("token")
    public String token;

    @SerializedName("signature")
    public String signature;

    public RawPapiAccountActivation(String token) {
        this.token = token;
    }
}
