/*
 * Receives the id and email returned after registration, filled by Gson through the
 * @SerializedName keys; each getter returns null when its key was absent.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiUserRegistrationResponse {
    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("email")
    @Expose
    private String mEmail;

    public String getEmail() {
        return mEmail;
    }

    public String getId() {
        return mId;
    }
}
