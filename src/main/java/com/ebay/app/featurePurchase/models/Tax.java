/*
 * Holds one tax line as four strings: type, localized name, amount and currency ISO code value.
 * The amount stays text and is never parsed. Instances pass between Android components as Parcels
 * and compare by value across all four fields.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Tax implements Parcelable {

    private String taxType;
    private String localizedName;
    private String amount;
    private String currencyIsoCodeValue;

    public Tax() {
    }

    public Tax(String taxType, String localizedName, String amount, String currencyIsoCodeValue) {
        this.taxType = taxType;
        this.localizedName = localizedName;
        this.amount = amount;
        this.currencyIsoCodeValue = currencyIsoCodeValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance with the same four fields counts as equal.
        if (!(o instanceof Tax)) return false;

        Tax tax = (Tax) o;

        if (taxType != null ? !taxType.equals(tax.taxType) : tax.taxType != null) return false;
        if (localizedName != null ? !localizedName.equals(tax.localizedName) : tax.localizedName != null) return false;
        if (amount != null ? !amount.equals(tax.amount) : tax.amount != null) return false;
        // A null field matches only a null field in the other object.
        return currencyIsoCodeValue != null ? currencyIsoCodeValue.equals(tax.currencyIsoCodeValue) : tax.currencyIsoCodeValue == null;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyIsoCodeValue() {
        return currencyIsoCodeValue;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getTaxType() {
        return taxType;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, treating null as 0, so equal taxes share a hash.
        int result = taxType != null ? taxType.hashCode() : 0;
        result = 31 * result + (localizedName != null ? localizedName.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (currencyIsoCodeValue != null ? currencyIsoCodeValue.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in declaration order, and the Parcel constructor reads them in that
        // same order. Changing one without the other would swap values between fields.
        dest.writeString(this.taxType);
        dest.writeString(this.localizedName);
        dest.writeString(this.amount);
        dest.writeString(this.currencyIsoCodeValue);
    }

    public Tax(Parcel in) {
        this.taxType = in.readString();
        this.localizedName = in.readString();
        this.amount = in.readString();
        this.currencyIsoCodeValue = in.readString();
    }

    /**
     * Android recreates Tax objects from a Parcel through this static field.
     */
    public static final Parcelable.Creator<Tax> CREATOR = new Parcelable.Creator<Tax>() {
        @Override
        public Tax createFromParcel(Parcel source) {
            return new Tax(source);
        }

        @Override
        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };
}
