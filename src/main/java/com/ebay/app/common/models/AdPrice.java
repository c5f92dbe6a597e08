/*
 * Holds a price ready for display and cannot be changed once built. The Builder collects the raw
 * values, with defaults of empty strings, the symbol on the left and no approximation. build()
 * hands them to the private constructor, which turns the frequency text into a Frequency.
 * Instances cross screens as parcels, where the frequency travels as its ordinal.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A price as shown: the value text, the currency symbol and its side, the frequency and whether
 * it is approximate. Made with the {@link Builder}.
 */
public class AdPrice implements Parcelable {

    /**
     * How often the price is due; an unknown or missing frequency is NONE.
     */
    public enum Frequency {
        NONE,
        DAILY,
        WEEKLY,
        MONTHLY,
        YEARLY;

        /**
         * Names match ignoring case, so monthly and MONTHLY both give MONTHLY; null, empty or any
         * other text falls through to NONE.
         */
        public static Frequency fromString(String value) {
            for (Frequency frequency : values()) {
                if (frequency.name().equalsIgnoreCase(value)) {
                    return frequency;
                }
            }
            return NONE;
        }
    }

    private final String priceValue;
    private final String currencySymbol;
    private final boolean currencySymbolOnLeft;
    private final boolean approxString;
    private final Frequency frequency;

    /**
     * Apart from the parcel constructor, this is the only way to make a price, so every new price
     * goes through the builder.
     */
    private AdPrice(Builder builder) {
        priceValue = builder.price;
        currencySymbol = builder.currencySymbol;
        currencySymbolOnLeft = builder.symbolOnLeft;
        approxString = builder.showApproxString;
        frequency = Frequency.fromString(builder.priceFrequency);
    }

    protected AdPrice(Parcel in) {
        priceValue = in.readString();
        currencySymbol = in.readString();
        currencySymbolOnLeft = in.readByte() != 0;
        approxString = in.readByte() != 0;
        // The ordinal is read back as an index into values(), so the order of the enum's constants
        // must be the same for writing and reading.
        frequency = Frequency.values()[in.readInt()];
    }

    public String getPriceValue() {
        return priceValue;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public boolean isCurrencySymbolOnLeft() {
        return currencySymbolOnLeft;
    }

    public boolean isApproxString() {
        return approxString;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(priceValue);
        dest.writeString(currencySymbol);
        dest.writeByte((byte) (currencySymbolOnLeft ? 1 : 0));
        dest.writeByte((byte) (approxString ? 1 : 0));
        // Writes the ordinal rather than the name, which ties the parcel to the order of the
        // constants.
        dest.writeInt(frequency.ordinal());
    }

    public static final Creator<AdPrice> CREATOR = new Creator<AdPrice>() {
        @Override
        public AdPrice createFromParcel(Parcel in) {
            return new AdPrice(in);
        }

        @Override
        public AdPrice[] newArray(int size) {
            return new AdPrice[size];
        }
    };

    public static class Builder {
        /**
         * These defaults apply when a setter is not called: an empty price and symbol, the symbol
         * on the left, no approximation, and an empty frequency that becomes NONE.
         */
        private String price = "";
        private String currencySymbol = "";
        private boolean symbolOnLeft = true;
        private boolean showApproxString;
        private String priceFrequency = "";

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        public Builder currencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
            return this;
        }

        public Builder symbolOnLeft(boolean symbolOnLeft) {
            this.symbolOnLeft = symbolOnLeft;
            return this;
        }

        public Builder showApproxString(boolean showApproxString) {
            this.showApproxString = showApproxString;
            return this;
        }

        public Builder priceFrequency(String priceFrequency) {
            this.priceFrequency = priceFrequency;
            return this;
        }

        /**
         * Each call makes a new price from the builder's current values, so one builder can make
         * several prices.
         */
        public AdPrice build() {
            return new AdPrice(this);
        }
    }
}
