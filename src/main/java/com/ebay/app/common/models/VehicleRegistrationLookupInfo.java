package com.ebay.app.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The JSON API's answer to a vehicle registration lookup: the vehicle's attributes by name.
 */
public class VehicleRegistrationLookupInfo {
    @SerializedName("registration")
    public String registration;

    @SerializedName("attributes")
    public Map<String, String> attributes;
}
