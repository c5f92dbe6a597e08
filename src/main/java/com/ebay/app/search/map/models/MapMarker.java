/*
 * Parcelable value for one map marker: the ids of its ads, two geohash strings, a count and an
 * optional price summary. MapSearchActivity.openClusterAdList puts it in a bundle under
 * "map_marker". equals and hashCode both cover all five fields and handle nulls, so equal markers
 * always have equal hashes.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class MapMarker implements Parcelable {

    public ArrayList<String> adIds;
    public String areaGeohash;
    public String markerGeohash;
    public int count;
    public MarkerPrices prices;

    /**
     * Leaves every field null or 0; callers assign the public fields directly.
     */
    public MapMarker() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapMarker mapMarker = (MapMarker) o;

        if (count != mapMarker.count) return false;
        // Null-safe checks: two nulls match, and a null against a non-null does not. The adIds
        // comparison uses ArrayList.equals, so the order of ids matters.
        if (areaGeohash != null ? !areaGeohash.equals(mapMarker.areaGeohash) : mapMarker.areaGeohash != null)
            return false;
        if (markerGeohash != null ? !markerGeohash.equals(mapMarker.markerGeohash) : mapMarker.markerGeohash != null)
            return false;
        if (adIds != null ? !adIds.equals(mapMarker.adIds) : mapMarker.adIds != null) return false;
        // Price equality is left to MarkerPrices.equals.
        return prices != null ? prices.equals(mapMarker.prices) : mapMarker.prices == null;
    }

    @Override
    public int hashCode() {
        // Null fields add 0 at each step. Example: every field null and count 3 gives 0, then 0,
        // then 3, then 31*3=93, then 31*93=2883.
        int result = areaGeohash != null ? areaGeohash.hashCode() : 0;
        result = 31 * result + (markerGeohash != null ? markerGeohash.hashCode() : 0);
        result = 31 * result + count;
        result = 31 * result + (adIds != null ? adIds.hashCode() : 0);
        result = 31 * result + (prices != null ? prices.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MapMarker{" +
                "adIds=" + adIds +
                ", areaGeohash='" + areaGeohash + '\'' +
                ", markerGeohash='" + markerGeohash + '\'' +
                ", count=" + count +
                ", prices=" + prices +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are positional. This order (areaGeohash, markerGeohash, count, adIds,
        // prices) differs from the field order and must match the Parcel constructor exactly.
        dest.writeString(this.areaGeohash);
        dest.writeString(this.markerGeohash);
        dest.writeInt(this.count);
        dest.writeStringList(this.adIds);
        dest.writeParcelable(this.prices, flags);
    }

    protected MapMarker(Parcel in) {
        this.areaGeohash = in.readString();
        this.markerGeohash = in.readString();
        this.count = in.readInt();
        // A null list written by writeStringList comes back as null.
        this.adIds = in.createStringArrayList();
        // readParcelable uses MarkerPrices' class loader to find the nested class, and a null
        // written earlier comes back as null.
        this.prices = in.readParcelable(MarkerPrices.class.getClassLoader());
    }

    public static final Parcelable.Creator<MapMarker> CREATOR = new Parcelable.Creator<MapMarker>() {
        @Override
        public MapMarker createFromParcel(Parcel source) {
            return new MapMarker(source);
        }

        @Override
        public MapMarker[] newArray(int size) {
            return new MapMarker[size];
        }
    };
}
