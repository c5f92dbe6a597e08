/*
 * Models one node of the location tree with coordinates, breadcrumb labels, a suggestion type and
 * an optional parent id, on top of the id, names, parent and children held by HierarchicalItem.
 * Levels come from tree depth, and getLocationIdRolledUpToDepth climbs parent links to reach an
 * ancestor at a given level. Equality and hashing cover these fields and the whole child list but
 * not the parent link. The nested JsonAdapter reads and writes the extra fields beside those the
 * base adapter handles, and AlphabeticalComparator orders by name and then by ancestry.
 */
package com.ebay.app.common.location.models;

import com.ebay.app.common.models.HierarchicalItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * A Location is a hierarchical item that represents a place in the location hierarchy.
 */
@JsonAdapter(com.ebay.app.common.location.models.Location.JsonAdapter.class)
public class Location extends HierarchicalItem<Location> {
    private double mLatitude;
    private double mLongitude;
    /**
     * Starts as an empty list so equals and hashCode can use it directly; setBreadCrumbs stores
     * the caller's list itself rather than a copy.
     */
    private List<String> breadCrumbs = new LinkedList<>();
    /**
     * Defaults to LOCATION, which is also what the JSON reader falls back to for an unrecognized
     * type number.
     */
    private LocationSuggestionType locationSuggestionType = LocationSuggestionType.LOCATION;
    private String parentId;

    /**
     * Called only by the JSON adapter's getEmptyItem, which then fills the fields from the stream.
     */
    private Location() { }

    public Location(Location parent, String id, String name, String idName, double latitude, double longitude) {
        mId = id;
        mName = name;
        mIdName = idName;
        mParentItem = parent;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * Creates a new LatLng on every call from the current coordinates.
     */
    public LatLng getLatLng() {
        return new LatLng(mLatitude, mLongitude);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public List<String> getBreadCrumbs() {
        return breadCrumbs;
    }

    public void setBreadCrumbs(List<String> breadCrumbs) {
        this.breadCrumbs = breadCrumbs;
    }

    /**
     * The location type that should be associated with this suggestion in a location search.
     * @return A {@link LocationSuggestionType} suggesting the type of input that would resolve to this location
     */
    public LocationSuggestionType getLocationSuggestionType() {
        return locationSuggestionType;
    }

    public void setLocationSuggestionType(LocationSuggestionType locationSuggestionType) {
        this.locationSuggestionType = locationSuggestionType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * The level of a location is its depth within the hierarchy plus one.
     *
     * If a location has no parent, it will have a level of 1.
     *
     * @return this location's level
     */
    public int getLocationLevel() {
        return getTreeDepth() + 1;
    }

    /**
     * Given a location, roll up the hierarchy until you reach the requested level and return its ID
     * @param locationLevel the level of location required, or -1 for this location
     */
    public String getLocationIdRolledUpToDepth(int locationLevel) {
        //if nothing is specified, return the id of the current location
        if(locationLevel == -1) {
            return getId();
        }

        // Climbs one parent at a time while deeper than the target. Example: a level-3 town asked
        // for level 1 moves to its level-2 parent, then to the level-1 root, and returns the
        // root's id; a target deeper than this location returns this location's own id.
        Location location = this;
        while(location.getLocationLevel() > locationLevel) {
            location = location.getParent();
        }
        return location.getId();
    }

    /**
     * Replaces both coordinates in place; since they take part in equals and hashCode, the
     * location's hash changes afterwards.
     */
    public void overrideLatLongForLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * Requires the exact Location class, so subclasses never compare equal; doubles go through
     * Double.compare, so NaN equals NaN while 0.0 differs from -0.0. The final child-list
     * comparison recursively compares every descendant, and the parent is never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Location.class != o.getClass()) return false;

        Location location = (Location) o;

        if (Double.compare(location.mLatitude, mLatitude) != 0) return false;
        if (Double.compare(location.mLongitude, mLongitude) != 0) return false;
        if (mId != null ? !mId.equals(location.mId) : location.mId != null) return false;
        if (mName != null ? !mName.equals(location.mName) : location.mName != null) return false;
        if (mIdName != null ? !mIdName.equals(location.mIdName) : location.mIdName != null) return false;
        if (!breadCrumbs.equals(location.breadCrumbs)) return false;
        if (parentId != null ? !parentId.equals(location.parentId) : location.parentId != null) return false;
        if(location.locationSuggestionType != locationSuggestionType) return false;

        return mChildItems.equals(location.mChildItems);

    }

    /**
     * Mixes the same fields as equals with the usual 31 multiplier, folding each double's 64 bits
     * into an int. The child list is included, so the hash changes whenever children are added or
     * removed.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mIdName != null ? mIdName.hashCode() : 0);
        temp = Double.doubleToLongBits(mLatitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + breadCrumbs.hashCode();
        result = 31 * result + mChildItems.hashCode();
        result = 31 * result + locationSuggestionType.hashCode();
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Location{" +
            "mId='" + mId + '\'' +
            ", mName='" + mName + "" + mIdName + '\'' +
            ", mLatitude=" + mLatitude +
            ", mLongitude=" + mLongitude +
            ", locationSuggestionType=" + locationSuggestionType +
            "mChildLocation Size =" + mChildItems.size() +
            ", parentId=" + parentId +
            '}';
    }

    /**
     * Adds the lat, long, breadcrumbs, type and parentId keys to the base adapter's read and write
     * hooks.
     */
    static class JsonAdapter extends HierarchicalItem.JsonAdapter<com.ebay.app.common.location.models.Location> {
        private static final String LATITUDE = "lat";
        private static final String LONGITUDE = "long";
        private static final String BREADCRUMBS = "breadcrumbs";
        private static final String TYPE = "type";
        private static final String PARENT_ID = "parentId";

        @Override
        protected com.ebay.app.common.location.models.Location getEmptyItem() {
            return new Location();
        }

        @Override
        protected void readAdditional(com.ebay.app.common.location.models.Location location, String name, JsonReader reader) throws IOException {
            // Names not listed fall through the switch and leave the location unchanged here.
            switch (name) {
                case LATITUDE:
                    location.mLatitude = readDouble(reader);
                    break;
                case LONGITUDE:
                    location.mLongitude = readDouble(reader);
                    break;
                case BREADCRUMBS:
                    location.breadCrumbs = readList(reader);
                    break;
                case TYPE:
                    location.locationSuggestionType = toLocationSuggestion(readInt(reader));
                    break;
                case PARENT_ID:
                    location.parentId = readString(reader);
                    break;
            }
        }

        /**
         * The type is stored as the enum ordinal, so reordering LocationSuggestionType changes
         * what stored numbers mean; any number other than the OUTCODE or POSTCODE ordinal reads
         * back as LOCATION.
         */
        private static LocationSuggestionType toLocationSuggestion(int type) {
            if(type == LocationSuggestionType.OUTCODE.ordinal()) {
                return LocationSuggestionType.OUTCODE;
            } else if (type == LocationSuggestionType.POSTCODE.ordinal()) {
                return LocationSuggestionType.POSTCODE;
            } else {
                return LocationSuggestionType.LOCATION;
            }
        }

        @Override
        protected void writeAdditional(JsonWriter writer, com.ebay.app.common.location.models.Location src) throws IOException {
            writeDoubleValue(LATITUDE, src.mLatitude, writer);
            writeDoubleValue(LONGITUDE, src.mLongitude, writer);
            writeArrayValue(BREADCRUMBS, src.breadCrumbs, writer);
            writeIntValue(TYPE, src.locationSuggestionType.ordinal(), writer);
            writeStringValue(PARENT_ID, src.parentId, writer);
        }
    }

    /**
     * Sorts by name ignoring case, with null names placed after named ones. Equal names are
     * ordered by comparing their parents the same way, so two "Springfield" entries under "Alpha"
     * and "Beta" put Alpha's first; a location without a parent goes after one that has a parent.
     */
    public static class AlphabeticalComparator implements Comparator<com.ebay.app.common.location.models.Location> {

        @Override
        public int compare(com.ebay.app.common.location.models.Location lhs, com.ebay.app.common.location.models.Location rhs) {
            if (lhs.getName() == null) {
                return 1;
            }
            if (rhs.getName() == null) {
                return -1;
            }

            int result = lhs.getName().compareToIgnoreCase(rhs.getName());

            if (result != 0) {
                return result;
            }

            if (lhs.getParent() == null) {
                return 1;
            }
            if (rhs.getParent() == null) {
                return -1;
            }

            // Recursion climbs both ancestries together until names differ or a root is reached.
            return compare(lhs.getParent(), rhs.getParent());
        }
    }
}
