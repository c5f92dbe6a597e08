/*
 * Carries one partner tab between Android components as a Parcelable. The class has no setters, so
 * its fields only change through the two constructors. The parcel holds the four strings in
 * constructor parameter order, which lets createFromParcel hand its reads straight to that
 * constructor.
 */
package com.ebay.app.common.models.ad.adTabs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A partner tab on an ad's page: its label and icon, the page it opens and its analytics label.
 */
public class AdSlot implements Parcelable {
    private String labelText;
    private String labelIcon;
    private String targetURL;
    private String analyticsLabel;

    /**
     * Leaves every field null.
     */
    public AdSlot() {
    }

    public AdSlot(String labelText, String labelIcon, String targetURL, String analyticsLabel) {
        this.labelText = labelText;
        this.labelIcon = labelIcon;
        this.targetURL = targetURL;
        this.analyticsLabel = analyticsLabel;
    }

    public String getLabelText() {
        return labelText;
    }

    /**
     * The icon's URL; "" when there is none.
     */
    public String getLabelIcon() {
        return labelIcon == null ? "" : labelIcon;
    }

    public String getTargetURL() {
        return targetURL;
    }

    public String getAnalyticsLabel() {
        return analyticsLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelText);
        // The raw field is written, not the getter, so a null icon stays null through the parcel
        // and getLabelIcon still turns it into "".
        dest.writeString(labelIcon);
        dest.writeString(targetURL);
        dest.writeString(analyticsLabel);
    }

    public static final Parcelable.Creator<AdSlot> CREATOR = new Parcelable.Creator<AdSlot>() {
        @Override
        public AdSlot createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads match the write order above.
            return new AdSlot(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public AdSlot[] newArray(int size) {
            return new AdSlot[size];
        }
    };
}
