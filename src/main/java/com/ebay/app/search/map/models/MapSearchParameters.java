/*
 * Plain value holding a category id, a marker geohash precision and keywords. equals and hashCode
 * cover all three, and keywords are compared in a null-safe way.
 */
package com.ebay.app.search.map.models;

@SuppressWarnings("unused")
public class MapSearchParameters {

    public int categoryId;
    public int markerGeohashPrecision;
    public String keywords;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapSearchParameters that = (MapSearchParameters) o;

        if (categoryId != that.categoryId) return false;
        if (markerGeohashPrecision != that.markerGeohashPrecision) return false;
        return keywords != null ? keywords.equals(that.keywords) : that.keywords == null;
    }

    @Override
    public int hashCode() {
        // Example: category 5, precision 6 and null keywords give 5, then 31*5+6=161, then
        // 31*161+0=4991.
        int result = categoryId;
        result = 31 * result + markerGeohashPrecision;
        result = 31 * result + (keywords != null ? keywords.hashCode() : 0);
        return result;
    }
}
