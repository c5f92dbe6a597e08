/*
 * Holds one billing address as seven strings, any of which may be null, and lets Android pass it
 * between components through a Parcel. The full address is either built from the parts by the
 * six-part constructor or copied as-is by the setter, copy and Parcel constructors, and the
 * setters for single parts leave it unchanged. writeToParcel and the Parcel constructor handle the
 * same seven fields in the same order, and equals and hashCode both cover all seven.
 */
package com.ebay.app.userAccount.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BillingAddress implements Parcelable {
    private String mFullAddress;
    private String mStreet;
    private String mAdditionalDeliveryInfo;
    private String mCity;
    private String mState;
    private String mZipCode;
    private String mCountry;

    /**
     * Leaves every field null until setters fill them.
     */
    public BillingAddress() {
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal but null and an empty string as different, so
        // an address whose city is "" does not equal one whose city is null.
        if (this == o) {
            return true;
        }

        if (!(o instanceof BillingAddress)) {
            return false;
        }

        BillingAddress that = (BillingAddress) o;

        if (!TextUtils.equals(mFullAddress, that.mFullAddress)) {
            return false;
        }
        if (!TextUtils.equals(mStreet, that.mStreet)) {
            return false;
        }
        if (!TextUtils.equals(mAdditionalDeliveryInfo, that.mAdditionalDeliveryInfo)) {
            return false;
        }
        if (!TextUtils.equals(mCity, that.mCity)) {
            return false;
        }
        if (!TextUtils.equals(mState, that.mState)) {
            return false;
        }
        if (!TextUtils.equals(mZipCode, that.mZipCode)) {
            return false;
        }
        return TextUtils.equals(mCountry, that.mCountry);
    }

    public String getAdditionalDeliveryInfo() {
        return mAdditionalDeliveryInfo;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getFullAddress() {
        return mFullAddress;
    }

    public String getState() {
        return mState;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getZipCode() {
        return mZipCode;
    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields in the same order as equals, with a null field adding 0, so
        // equal addresses give equal hashes; e.g. with only city set the result is city.hashCode()
        // times 31 cubed, wrapping on int overflow.
        int result = (mFullAddress != null ? mFullAddress.hashCode() : 0);
        result = 31 * result + (mStreet != null ? mStreet.hashCode() : 0);
        result = 31 * result + (mAdditionalDeliveryInfo != null ? mAdditionalDeliveryInfo.hashCode() : 0);
        result = 31 * result + (mCity != null ? mCity.hashCode() : 0);
        result = 31 * result + (mState != null ? mState.hashCode() : 0);
        result = 31 * result + (mZipCode != null ? mZipCode.hashCode() : 0);
        result = 31 * result + (mCountry != null ? mCountry.hashCode() : 0);
        return result;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setFullAddress(String fullAddress) {
        this.mFullAddress = fullAddress;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }

    public void setZipCode(String zipCode) {
        this.mZipCode = zipCode;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, not by name, so this order must match the
        // Parcel constructor exactly.
        dest.writeString(mFullAddress);
        dest.writeString(mStreet);
        dest.writeString(mAdditionalDeliveryInfo);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZipCode);
        dest.writeString(mCountry);
    }

    public BillingAddress(String street, String additionalDeliveryInfo, String city, String state, String zipCode, String country) {
        this.mStreet = street;
        this.mAdditionalDeliveryInfo = additionalDeliveryInfo;
        this.mCity = city;
        this.mState = state;
        this.mZipCode = zipCode;
        this.mCountry = country;
        // Each non-empty part is appended with a trailing space except country, which ends the
        // string; e.g. street "1 Main St", city "Springfield", empty state, zip "12345", country
        // "US" gives "1 Main St Springfield 12345 US". With an empty country a trailing space
        // remains, and with every part empty the result is "", never null.
        StringBuilder fullAddress = new StringBuilder();
        if(!TextUtils.isEmpty(mStreet)) {
            fullAddress.append(mStreet);
            fullAddress.append(" ");
        }
        if(!TextUtils.isEmpty(mAdditionalDeliveryInfo)) {
            fullAddress.append(mAdditionalDeliveryInfo);
            fullAddress.append(" ");
        }
        if(!TextUtils.isEmpty(mCity)) {
            fullAddress.append(mCity);
            fullAddress.append(" ");
        }
        if(!TextUtils.isEmpty(mState)) {
            fullAddress.append(mState);
            fullAddress.append(" ");
        }
        if(!TextUtils.isEmpty(mZipCode)) {
            fullAddress.append(mZipCode);
            fullAddress.append(" ");
        }
        if(!TextUtils.isEmpty(mCountry)) {
            fullAddress.append(mCountry);
        }

        this.mFullAddress = fullAddress.toString();
    }

    public BillingAddress(Parcel parcel) {
        // Reads in the same order writeToParcel wrote.
        mFullAddress = parcel.readString();
        mStreet = parcel.readString();
        mAdditionalDeliveryInfo = parcel.readString();
        mCity = parcel.readString();
        mState = parcel.readString();
        mZipCode = parcel.readString();
        mCountry = parcel.readString();
    }

    public BillingAddress(BillingAddress other) {
        // A null source leaves every field null, like the no-argument constructor; the strings are
        // copied by reference.
        if (other != null) {
            mFullAddress = other.mFullAddress;
            mStreet = other.mStreet;
            mAdditionalDeliveryInfo = other.mAdditionalDeliveryInfo;
            mCity = other.mCity;
            mState = other.mState;
            mZipCode = other.mZipCode;
            mCountry = other.mCountry;
        }
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel;
     * createFromParcel delegates to the Parcel constructor and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<BillingAddress> CREATOR = new Parcelable.Creator<BillingAddress>() {
        @Override
        public BillingAddress createFromParcel(Parcel in) {
            return new BillingAddress(in);
        }

        public BillingAddress[] newArray(int size) {
            return new BillingAddress[size];
        }
    };
}
