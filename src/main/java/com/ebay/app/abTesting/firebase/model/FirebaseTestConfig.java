package com.ebay.app.abTesting.firebase.model;

import com.google.gson.annotations.SerializedName;

// Represents a test group and its values when retrieved from the remote config service
public class FirebaseTestConfig {

    public String abLabel;
    public String channelId;
    public TestStatus status;

    public enum TestStatus {
        /**
         * JSON status values are "on", "off" and "onTesting". Any other value leaves status null.
         */
        @SerializedName("on")
        ON,
        @SerializedName("off")
        OFF,
        @SerializedName("onTesting")
        ON_TESTING;
    }
}
