package com.ebay.app.common.networking.papiDataModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category of the JSON API with its children nested inside (the categories answer is the root).
 */
public class PapiCategory {
    @SerializedName("id")
    public String id;

    @SerializedName("localizedName")
    public String localizedName;

    @SerializedName("externalId")
    public String externalId;

    @SerializedName("maxLocationLevel")
    public String maxLocationLevel;

    @SerializedName("children")
    public List<PapiCategory> children;
}
