/*
 * Carries three display strings for a partner listing: the click-out button text, a bid count kept
 * as text, and an external URL. It gives the listing value equality and Parcelable support. The
 * no-arg constructor leaves every field as an empty string. The three-argument constructor and the
 * parcel constructor can store nulls, so equals and hashCode check each field for null before
 * using it.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class EbayPartnerListing implements Parcelable {
    /**
     * These defaults mean a listing made with the no-arg constructor returns empty strings, not
     * null, from its getters.
     */
    private String mClickOutButtonText = "";
    private String mNumberOfBidsString = "";
    private String mExternalUrl = "";

    public EbayPartnerListing() {
    }

    /**
     * The arguments are not checked, so a null passed here is kept as null.
     */
    public EbayPartnerListing(String clickOutButtonText, String numberOfBidsString, String externalUrl) {
        this.mClickOutButtonText = clickOutButtonText;
        this.mNumberOfBidsString = numberOfBidsString;
        this.mExternalUrl = externalUrl;
    }

    public String getClickOutButtonText() {
        return mClickOutButtonText;
    }

    public String getNumberOfBidsString() {
        return mNumberOfBidsString;
    }

    public String getExternalUrl() {
        return mExternalUrl;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared rather than using instanceof, so a subclass instance is
        // never equal to this class and equals stays symmetric.
        if (o == null || EbayPartnerListing.class != o.getClass()) {
            return false;
        }

        EbayPartnerListing that = (EbayPartnerListing) o;

        // This is a null-safe comparison: two nulls count as equal, but null and "" do not.
        if (mClickOutButtonText != null ? !mClickOutButtonText.equals(that.mClickOutButtonText) : that.mClickOutButtonText != null) {
            return false;
        }
        if (mNumberOfBidsString != null ? !mNumberOfBidsString.equals(that.mNumberOfBidsString) : that.mNumberOfBidsString != null) {
            return false;
        }
        return mExternalUrl != null ? mExternalUrl.equals(that.mExternalUrl) : that.mExternalUrl == null;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The fields are combined in the same order as in equals, with a multiplier of 31 and 0
        // for a null field. For three empty strings the result is 0, since "".hashCode() is 0 at
        // every step. An all-null listing also hashes to 0, which is allowed even though the two
        // are not equal.
        int result = mClickOutButtonText != null ? mClickOutButtonText.hashCode() : 0;
        result = 31 * result + (mNumberOfBidsString != null ? mNumberOfBidsString.hashCode() : 0);
        result = 31 * result + (mExternalUrl != null ? mExternalUrl.hashCode() : 0);
        return result;
    }

    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of button text, bid count and URL must match the reads in the Parcel
        // constructor.
        dest.writeString(this.mClickOutButtonText);
        dest.writeString(this.mNumberOfBidsString);
        dest.writeString(this.mExternalUrl);
    }

    /**
     * readString returns null for a null that was written, so null fields survive the round trip.
     */
    protected EbayPartnerListing(Parcel in) {
        this.mClickOutButtonText = in.readString();
        this.mNumberOfBidsString = in.readString();
        this.mExternalUrl = in.readString();
    }

    public static final Creator<EbayPartnerListing> CREATOR = new Creator<EbayPartnerListing>() {
        @Override
        public EbayPartnerListing createFromParcel(final Parcel source) {
            return new EbayPartnerListing(source);
        }

        @Override
        public EbayPartnerListing[] newArray(final int size) {
            return new EbayPartnerListing[size];
        }
    };
}
