package com.ebay.app.common.networking.papiDataModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A location of the JSON API with its children nested inside (the locations answer is the root).
 */
public class PapiLocation {
    @SerializedName("id")
    public String id;

    @SerializedName("localizedName")
    public String localizedName;

    @SerializedName("externalId")
    public String externalId;

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;

    @SerializedName("children")
    public List<PapiLocation> children;
}
