package com.ebay.app.common.models;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON API's valuation of a vehicle: the low and high price and the currency.
 */
public class VehicleValuation {
    @SerializedName("low")
    public String low;

    @SerializedName("high")
    public String high;

    @SerializedName("currency")
    public String currency;
}
