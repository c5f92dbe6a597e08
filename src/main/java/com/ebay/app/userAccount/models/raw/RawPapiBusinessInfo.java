package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a PAPI profile's business (commercial seller) details.
 */
public class RawPapiBusinessInfo {

    @SerializedName("businessName")
    public String businessName;

    @SerializedName("website")
    public String website;

    @SerializedName("vipLogoUrl")
    public String vipLogoUrl;
}
