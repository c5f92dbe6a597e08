package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a PAPI profile's age range.
 */
public class RawPapiAgeRange {

    @SerializedName("min")
    public Integer min;

    @SerializedName("max")
    public Integer max;
}
