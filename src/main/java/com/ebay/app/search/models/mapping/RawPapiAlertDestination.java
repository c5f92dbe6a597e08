/*
 * Gson model of one alert destination of a saved search, with all four values kept as strings
 * under the hyphenated JSON keys. equals and hashCode both use the same four fields and accept
 * nulls, so destinations with equal values match as keys in sets and maps.
 */
package com.ebay.app.search.models.mapping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON counterpart of RawCapiAlertDestination: where and how often a saved search sends alerts.
 */
public class RawPapiAlertDestination {
    @Expose
    @SerializedName("destination-type")
    public String destinationType;

    @Expose
    @SerializedName("destination")
    public String destination;

    /**
     * The JSON key is "status", but the field is statusType.
     */
    @Expose
    @SerializedName("status")
    public String statusType;

    @Expose
    @SerializedName("alert-frequency")
    public String frequency;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || RawPapiAlertDestination.class != o.getClass()) return false;
        RawPapiAlertDestination that = (RawPapiAlertDestination) o;
        return equal(destinationType, that.destinationType) && equal(destination, that.destination)
                && equal(statusType, that.statusType) && equal(frequency, that.frequency);
    }

    /**
     * Two nulls are equal, and a null never equals a value.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps the two consistent.
        return java.util.Arrays.hashCode(new Object[]{destinationType, destination, statusType, frequency});
    }
}
