/*
 * Moves a category's required policy between Android components as a Parcelable. writeToParcel
 * writes the title, description, policy texts and accepted flag in that order, and CREATOR reads
 * them back in the same order, so a change to one side must be matched on the other.
 */
package com.ebay.app.common.categories.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A policy that a category requires the poster to accept: its title, description and texts, and
 * whether it was accepted.
 */
public class PolicyRequired implements Parcelable {
    private final String title;
    private final String description;
    private final List<String> policyTexts;
    private boolean accepted;

    public PolicyRequired(String title, String description, List<String> policyTexts, boolean accepted) {
        this.title = title;
        this.description = description;
        this.policyTexts = policyTexts;
        this.accepted = accepted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeStringList(policyTexts);
        // The flag travels as one byte, 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte((byte) (accepted ? 1 : 0));
    }

    public static final Creator<PolicyRequired> CREATOR = new Creator<PolicyRequired>() {
        @Override
        public PolicyRequired createFromParcel(Parcel in) {
            String title = in.readString();
            String description = in.readString();
            // readStringList fills a list it is given, so an empty one is built first.
            List<String> texts = new ArrayList<>();
            in.readStringList(texts);
            return new PolicyRequired(title, description, texts, in.readByte() != 0);
        }

        @Override
        public PolicyRequired[] newArray(int size) {
            return new PolicyRequired[size];
        }
    };
}
