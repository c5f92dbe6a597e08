/*
 * Parcelable pair of a currency and an amount, used for marker price statistics. equals compares
 * the amount with Double.compare, so NaN equals NaN and 0.0 differs from -0.0. This matches
 * hashCode, which hashes the raw bit pattern of the double.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class MarkerPrice implements Parcelable {

    public String currency;
    public double amount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarkerPrice that = (MarkerPrice) o;

        if (Double.compare(that.amount, amount) != 0) return false;
        return currency != null ? currency.equals(that.currency) : that.currency == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = currency != null ? currency.hashCode() : 0;
        // The 64-bit pattern is folded into an int by XOR-ing its upper and lower halves, the same
        // way Double.hashCode works. Example: 1.0 has bits 0x3FF0000000000000, giving 0x3FF00000 ^
        // 0 = 0x3FF00000, which is added to 31 times the currency hash.
        temp = Double.doubleToLongBits(amount);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Currency first, then amount; the Parcel constructor reads them in the same order.
        dest.writeString(this.currency);
        dest.writeDouble(this.amount);
    }

    protected MarkerPrice(Parcel in) {
        this.currency = in.readString();
        this.amount = in.readDouble();
    }

    public static final Creator<MarkerPrice> CREATOR = new Creator<MarkerPrice>() {
        @Override
        public MarkerPrice createFromParcel(Parcel source) {
            return new MarkerPrice(source);
        }

        @Override
        public MarkerPrice[] newArray(int size) {
            return new MarkerPrice[size];
        }
    };
}
