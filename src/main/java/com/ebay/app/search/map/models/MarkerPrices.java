/*
 * Parcelable group of three optional MarkerPrice values, min, max and average, held inside
 * MapMarker. equals and hashCode combine the three in a null-safe way and use MarkerPrice's own
 * equality. Two instances match only when each slot is either null in both or equal in both.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class MarkerPrices implements Parcelable {

    public MarkerPrice min;
    public MarkerPrice max;
    public MarkerPrice average;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MarkerPrices that = (MarkerPrices) o;

        if (min != null ? !min.equals(that.min) : that.min != null) return false;
        if (max != null ? !max.equals(that.max) : that.max != null) return false;
        return average != null ? average.equals(that.average) : that.average == null;
    }

    @Override
    public int hashCode() {
        // Null slots add 0. With only average set, the result is 31*(31*0+0)+average.hashCode(),
        // which is just average.hashCode().
        int result = min != null ? min.hashCode() : 0;
        result = 31 * result + (max != null ? max.hashCode() : 0);
        result = 31 * result + (average != null ? average.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each value's class name, or a null, so readParcelable can
        // rebuild it. The order min, max, average must match the constructor.
        dest.writeParcelable(this.min, flags);
        dest.writeParcelable(this.max, flags);
        dest.writeParcelable(this.average, flags);
    }

    protected MarkerPrices(Parcel in) {
        // MarkerPrice's class loader is used to find the class for each nested value; a slot
        // written as null comes back as null.
        this.min = in.readParcelable(MarkerPrice.class.getClassLoader());
        this.max = in.readParcelable(MarkerPrice.class.getClassLoader());
        this.average = in.readParcelable(MarkerPrice.class.getClassLoader());
    }

    public static final Creator<MarkerPrices> CREATOR = new Creator<MarkerPrices>() {
        @Override
        public MarkerPrices createFromParcel(Parcel source) {
            return new MarkerPrices(source);
        }

        @Override
        public MarkerPrices[] newArray(int size) {
            return new MarkerPrices[size];
        }
    };
}
