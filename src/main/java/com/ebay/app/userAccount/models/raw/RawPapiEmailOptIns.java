package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a PAPI profile's e-mail choices.
 */
public class RawPapiEmailOptIns {

    @SerializedName("marketing")
    public Boolean marketing;

    @SerializedName("notification")
    public Boolean notification;
}
