/*
 * Describes one alert setting of a saved search: the destination kind, the destination, whether
 * the alert is active and how often it fires. It also moves this setting across Android Parcels.
 * The two enums convert wire strings to constants; writeToParcel writes the enums by name and the
 * Parcel constructor parses them back with fromString. equals and hashCode compare all four
 * fields, so lists of these compare by value.
 */
package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

/**
 * This class represents a saved search alert.
 */
public class SavedSearchAlertType implements Parcelable {

    public DestinationType destinationType;
    public String destination;
    public StatusType statusType;
    public String frequency;

    public enum DestinationType {
        UNKNOWN,
        PUSH_NOTIFICATION,
        SMS,
        EMAIL;

        /**
         * Matches case-insensitively, and any unrecognised text, including "UNKNOWN", becomes
         * UNKNOWN. A null argument throws because equalsIgnoreCase is called on it.
         */
        public static DestinationType fromString(String destType) {
            if (destType.equalsIgnoreCase("PUSH_NOTIFICATION")) {
                return PUSH_NOTIFICATION;
            } else if (destType.equalsIgnoreCase("SMS")) {
                return SMS;
            } else if (destType.equalsIgnoreCase("EMAIL")) {
                return EMAIL;
            } else {
                return UNKNOWN;
            }
        }

        public String toLocaleString() {
            // Indexes the AlertDestinationNames string array by ordinal. The array must therefore
            // list its labels in enum order (UNKNOWN, PUSH_NOTIFICATION, SMS, EMAIL) with at least
            // four entries; for example, EMAIL reads index 3.
            return CoreApplication.getInstance().getResources().getStringArray(R.array.AlertDestinationNames)[this.ordinal()];
        }
    }

    public enum StatusType {
        UNKNOWN,
        ACTIVE,
        INACTIVE;
        public static final String STATUS_ACTIVE = "ACTIVE";
        public static final String STATUS_INACTIVE = "INACTIVE";

        /**
         * Follows the same rules as DestinationType.fromString: "active" gives ACTIVE, and
         * anything unmatched gives UNKNOWN.
         */
        public static StatusType fromString(String statusType) {
            if (statusType.equalsIgnoreCase(STATUS_ACTIVE)) {
                return ACTIVE;
            } else if (statusType.equalsIgnoreCase(STATUS_INACTIVE)) {
                return INACTIVE;
            } else {
                return UNKNOWN;
            }
        }
    }

    public SavedSearchAlertType() {
        // Both enums start as UNKNOWN because writeToParcel calls toString on them. The
        // four-argument constructor copies its arguments as given, so nulls passed there must not
        // reach writeToParcel.
        destinationType = SavedSearchAlertType.DestinationType.UNKNOWN;
        statusType = SavedSearchAlertType.StatusType.UNKNOWN;
    }

    public SavedSearchAlertType(DestinationType destinationType, String destination, StatusType statusType, String frequency) {
        this.destinationType = destinationType;
        this.destination = destination;
        this.statusType = statusType;
        this.frequency = frequency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || SavedSearchAlertType.class != o.getClass()) {
            return false;
        }

        SavedSearchAlertType that = (SavedSearchAlertType) o;

        if (destinationType != that.destinationType) {
            return false;
        }

        if (destination != null ? !destination.equals(that.destination) : that.destination != null) {
            return false;
        }

        if (statusType != that.statusType) {
            return false;
        }

        return !(frequency != null ? !frequency.equals(that.frequency) : that.frequency != null);
    }

    @Override
    public int hashCode() {
        // Folds in the same four fields that equals compares, using 0 for null, so equal objects
        // hash equally.
        int result = (destinationType != null ? destinationType.hashCode() : 0);
        result = 31 * result + (destination != null ? destination.hashCode() : 0);
        result = 31 * result + (statusType != null ? statusType.hashCode() : 0);
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "destinationType: " + destinationType + " destination: '" + destination + "' statusType: " + statusType +
                " frequency: '" + frequency + "'";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(destinationType.toString());
        out.writeString(destination);
        out.writeString(statusType.toString());
        out.writeString(frequency);
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; SavedSearch's Parcel
     * constructor calls this once per counted entry.
     */
    public SavedSearchAlertType(Parcel in) {
        destinationType = DestinationType.fromString(in.readString());
        destination = in.readString();
        statusType = StatusType.fromString(in.readString());
        frequency = in.readString();
    }

    public static final Parcelable.Creator<SavedSearchAlertType> CREATOR = new SavedSearchAlertTypeParcelableCreator();
}
