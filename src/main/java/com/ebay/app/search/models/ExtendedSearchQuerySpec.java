/*
 * Holds two extra search options, a nearby flag and a zoom type, as a value that can be cloned and
 * passed through an Android Parcel. Values compare and hash on both fields, so two specs built
 * from the same pair are interchangeable in sets and as map keys. Parceling writes the zoom type
 * first and the flag second. The protected Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.ebay.app.search.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtendedSearchQuerySpec implements Parcelable, Cloneable {
    private boolean nearby;
    private String  zoomType;

    public static final String NEARBY = "nearby";
    public static final String ZOOM_TYPE = "zoomType";

    public ExtendedSearchQuerySpec(boolean nearby, String zoomType) {
        this.nearby = nearby;
        this.zoomType = zoomType;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        // Compares exact classes, so an instance of any subclass never equals a plain spec, even
        // with the same two fields.
        if(o == null || ExtendedSearchQuerySpec.class != o.getClass()) return false;

        ExtendedSearchQuerySpec that = (ExtendedSearchQuerySpec) o;

        if(nearby != that.nearby) return false;
        return zoomType != null ? zoomType.equals(that.zoomType) : that.zoomType == null;

    }

    public String getZoomType() {
        return zoomType;
    }

    @Override
    public int hashCode() {
        int result = zoomType != null ? zoomType.hashCode() : 0;
        // Example: a null zoom type with nearby true hashes to 31 * 0 + 1 = 1.
        result = 31 * result + (nearby ? 1 : 0);
        return result;
    }

    public boolean isNearby() {
        return nearby;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zoomType);
        // The flag goes out as one byte, 1 or 0, and the reader turns any nonzero byte back into
        // true.
        dest.writeByte((byte) (nearby ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtendedSearchQuerySpec> CREATOR = new Creator<ExtendedSearchQuerySpec>() {
        @Override
        public ExtendedSearchQuerySpec createFromParcel(Parcel in) {
            return new ExtendedSearchQuerySpec(in);
        }

        @Override
        public ExtendedSearchQuerySpec[] newArray(int size) {
            return new ExtendedSearchQuerySpec[size];
        }
    };

    public ExtendedSearchQuerySpec clone(){
        try {
            // Shallow copy; the zoom type String is shared, and Strings cannot change, so the copy
            // and the original stay independent.
            return (ExtendedSearchQuerySpec) super.clone();
        } catch (CloneNotSupportedException e) {
            return new ExtendedSearchQuerySpec(nearby, zoomType);
        }
    }

    protected ExtendedSearchQuerySpec(Parcel in) {
        // Must read in the order writeToParcel writes, string first and then byte, or each field
        // picks up the other's data.
        zoomType = in.readString();
        nearby = in.readByte() != 0;
    }
}
