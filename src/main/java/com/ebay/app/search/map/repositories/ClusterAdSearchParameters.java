/*
 * Holds a category id, geohash and keywords as a value key. Equality and hashing cover all three
 * strings and allow nulls, which lets ClusterAdCacheManager reuse one cache per distinct search,
 * and the object can travel through an Android Parcel.
 */
package com.ebay.app.search.map.repositories;

import android.os.Parcel;
import android.os.Parcelable;

public class ClusterAdSearchParameters implements Parcelable {
    private String categoryId;
    private String geohash;
    private String keywords;

    public ClusterAdSearchParameters(String categoryId, String geohash, String keywords) {
        this.categoryId = categoryId;
        this.geohash = geohash;
        this.keywords = keywords;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getGeohash() {
        return geohash;
    }

    public String getKeywords() {
        return keywords;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClusterAdSearchParameters that = (ClusterAdSearchParameters) o;
        // Two nulls count as equal, so a search with no keywords matches another search with no
        // keywords.
        if (categoryId != null ? !categoryId.equals(that.categoryId) : that.categoryId != null) return false;
        if (geohash != null ? !geohash.equals(that.geohash) : that.geohash != null) return false;
        return keywords != null ? keywords.equals(that.keywords) : that.keywords == null;
    }

    @Override
    public int hashCode() {
        // Nulls follow the same rule as in equals, with a null field contributing 0, so all-null
        // parameters hash to 0 and equal values hash alike.
        int result = categoryId != null ? categoryId.hashCode() : 0;
        result = 31 * result + (geohash != null ? geohash.hashCode() : 0);
        result = 31 * result + (keywords != null ? keywords.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below: categoryId,
        // geohash, keywords.
        dest.writeString(this.categoryId);
        dest.writeString(this.geohash);
        dest.writeString(this.keywords);
    }

    protected ClusterAdSearchParameters(Parcel in) {
        this.categoryId = in.readString();
        this.geohash = in.readString();
        this.keywords = in.readString();
    }

    public static final Parcelable.Creator<ClusterAdSearchParameters> CREATOR = new ClusterAdSearchParametersCreator();
}
