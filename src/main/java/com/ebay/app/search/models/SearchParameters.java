/*
 * Holds one ad search and turns it into requests. toParams builds a key-sorted map of only the
 * values that are set, and that one map drives equality, the hash code, toString, the request
 * bundle, the histogram key and the save-search url, so two searches that differ only in unsent
 * defaults count as the same. getMapForRequest adds the origin to a copy and lets the location
 * manager edit it. Fields are package-private and filled by the factory's Builder, which hands out
 * copies; the Parcel writer and reader must keep the same field order.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.models.AttributeData;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.location.LocationCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An ad search: keyword, category, locations and refinements. Immutable; change it through
 * {@link SearchParametersFactory.Builder}. Equal parameters give the same request, so it keys
 * the search caches.
 *
 * Request keys (GET ads): q, categoryId, locationId (comma separated), distance, sortType, adType,
 * priceType, minPrice, maxPrice, pictureRequired, userIds, attr[name] for each attribute,
 * extension['origin'], plus the extra parameters as given (latitude, longitude, zipcode...).
 * The save-search url is "ads?" followed by these parameters.
 */
public class SearchParameters implements Parcelable {
    /**
     * The factory's url reader matches on these same keys, so a save-search url that is read back
     * gives equal parameters.
     */
    static final String KEY_KEYWORD = "q";
    static final String KEY_CATEGORY = "categoryId";
    static final String KEY_LOCATION = "locationId";
    static final String KEY_DISTANCE = "distance";
    static final String KEY_SORT_TYPE = "sortType";
    static final String KEY_AD_TYPE = "adType";
    static final String KEY_PRICE_TYPE = "priceType";
    static final String KEY_MIN_PRICE = "minPrice";
    static final String KEY_MAX_PRICE = "maxPrice";
    static final String KEY_PICTURE_REQUIRED = "pictureRequired";
    static final String KEY_USER = "userIds";
    static final String KEY_ORIGIN = "extension['origin']";
    static final String KEY_LATITUDE = "latitude";
    static final String KEY_LONGITUDE = "longitude";
    static final String KEY_ZIP_CODE = "zipcode";
    static final String SEARCH_PATH = "ads";
    /**
     * Sentinel for no ad or price type filter; toParams never sends it.
     */
    static final String ALL = "ALL";
    /**
     * Price sentinel: toParams sends only prices above it, so 0 is sent as "0" while -1 leaves the
     * bound out.
     */
    static final int UNSET_PRICE = -1;

    String categoryId;
    /**
     * Starts empty so toParams leaves out q until a keyword is set.
     */
    String keyword = "";
    List<String> locationIds = new ArrayList<>();
    String maxDistance;
    String sortType;
    String adType = ALL;
    String priceType = ALL;
    int minPrice = UNSET_PRICE;
    int maxPrice = UNSET_PRICE;
    boolean requireImages;
    String userId;
    SearchOrigin searchOrigin;
    /**
     * The two redirect flags are not in toParams, so they play no part in equals, hashCode or the
     * request; they only travel through copies and parcels.
     */
    boolean allowSearchRedirect;
    boolean redirectedSearch;
    /**
     * Sent as attr[name]=value; extraParams are sent under their own keys.
     */
    HashMap<String, String> attributes = new HashMap<>();
    HashMap<String, String> extraParams = new HashMap<>();

    SearchParameters() {
    }

    /**
     * Copies the list and both maps, so a Builder that keeps editing its own instance after
     * build() cannot change the copy it returned.
     */
    SearchParameters(SearchParameters other) {
        categoryId = other.categoryId;
        keyword = other.keyword;
        locationIds = new ArrayList<>(other.locationIds);
        maxDistance = other.maxDistance;
        sortType = other.sortType;
        adType = other.adType;
        priceType = other.priceType;
        minPrice = other.minPrice;
        maxPrice = other.maxPrice;
        requireImages = other.requireImages;
        userId = other.userId;
        searchOrigin = other.searchOrigin;
        allowSearchRedirect = other.allowSearchRedirect;
        redirectedSearch = other.redirectedSearch;
        attributes = new HashMap<>(other.attributes);
        extraParams = new HashMap<>(other.extraParams);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getLocationIds() {
        return locationIds;
    }

    /**
     * Treats a null list as empty so the location helpers below need no null check.
     */
    public List<String> getLocationIdsOrEmpty() {
        return locationIds == null ? Collections.<String>emptyList() : locationIds;
    }

    public String getFirstLocationIdOrEmpty() {
        // get(0) runs only when the list is non-empty, which also means it is not null.
        return getLocationIdsOrEmpty().isEmpty() ? "" : locationIds.get(0);
    }

    /**
     * The location ids joined by commas, or null when there are none.
     */
    public String getFormattedLocationIds() {
        // Example: ["10", "20"] gives "10,20"; null lets toParams leave locationId out.
        return getLocationIdsOrEmpty().isEmpty() ? null : TextUtils.join(",", locationIds);
    }

    /**
     * A copy: changing it leaves these parameters as they are.
     */
    public HashMap<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }

    /**
     * Gives each attribute of a category's metadata the value these parameters select for it,
     * or null when they select none.
     */
    public void updateAttributeDataSelections(List<AttributeData> attributeData) {
        for (AttributeData data : attributeData) {
            // Names without a selection get null, so any earlier selection on the data is cleared;
            // Builder.setAttributes(List) reads the selections back.
            data.setSelectedOption(attributes.get(data.getName()));
        }
    }

    public String getMaxDistance() {
        return maxDistance;
    }

    public String getSortType() {
        return sortType;
    }

    public String getAdType() {
        return adType;
    }

    public String getPriceType() {
        return priceType;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public boolean isRequireImages() {
        return requireImages;
    }

    public String getUserId() {
        return userId;
    }

    public SearchOrigin getSearchOrigin() {
        return searchOrigin;
    }

    public boolean isAllowSearchRedirect() {
        return allowSearchRedirect;
    }

    public boolean isRedirectedSearch() {
        return redirectedSearch;
    }

    /**
     * Coordinates and post code live in extraParams, where the factory puts url keys it does not
     * know.
     */
    public String getLatitude() {
        return extraParams.get(KEY_LATITUDE);
    }

    public String getLongitude() {
        return extraParams.get(KEY_LONGITUDE);
    }

    public String getZipCode() {
        return extraParams.get(KEY_ZIP_CODE);
    }

    public boolean hasLatLng() {
        return !TextUtils.isEmpty(getLatitude()) && !TextUtils.isEmpty(getLongitude());
    }

    public boolean hasZipCode() {
        return !TextUtils.isEmpty(getZipCode());
    }

    /**
     * The request parameters of this search, without the location state of the app.
     */
    Map<String, String> toParams() {
        // TreeMap keeps keys sorted, so the save url and toString list them in a fixed order.
        Map<String, String> params = new TreeMap<>();
        putIfSet(params, KEY_KEYWORD, keyword);
        putIfSet(params, KEY_CATEGORY, categoryId);
        putIfSet(params, KEY_LOCATION, getFormattedLocationIds());
        // A distance of "0" is treated like no distance and left out.
        if (!TextUtils.isEmpty(maxDistance) && !"0".equals(maxDistance)) {
            params.put(KEY_DISTANCE, maxDistance);
        }
        putIfSet(params, KEY_SORT_TYPE, sortType);
        // ALL means no filter; empty values are dropped by putIfSet as well.
        if (!ALL.equals(adType)) putIfSet(params, KEY_AD_TYPE, adType);
        if (!ALL.equals(priceType)) putIfSet(params, KEY_PRICE_TYPE, priceType);
        if (minPrice > UNSET_PRICE) params.put(KEY_MIN_PRICE, String.valueOf(minPrice));
        if (maxPrice > UNSET_PRICE) params.put(KEY_MAX_PRICE, String.valueOf(maxPrice));
        // Sent only when true; false and unset look the same.
        if (requireImages) params.put(KEY_PICTURE_REQUIRED, "true");
        putIfSet(params, KEY_USER, userId);
        // Example: {colour=red} gives attr[colour]=red; empty values are dropped.
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            putIfSet(params, "attr[" + attribute.getKey() + "]", attribute.getValue());
        }
        // Added last, so an extra whose key equals one of the fixed keys replaces that value.
        for (Map.Entry<String, String> extra : extraParams.entrySet()) {
            putIfSet(params, extra.getKey(), extra.getValue());
        }
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        // isEmpty is true for both null and "".
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * The query map of the search request, with the location state applied by the location
     * manager.
     */
    public Map<String, String> getMapForRequest(LocationCache locationManager) {
        // A HashMap copy that the location manager may edit; the origin goes only here, not into
        // toParams, so the save url and the histogram key leave it out.
        Map<String, String> params = new HashMap<>(toParams());
        if (searchOrigin != null) {
            params.put(KEY_ORIGIN, searchOrigin.toString());
        }
        if (locationManager != null) {
            // Runs last so it works on the complete map; skipped when no manager is given.
            locationManager.applyLocationParams(params, true);
        }
        return params;
    }

    public Bundle getBundleForSearchRequest() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : toParams().entrySet()) {
            String key = entry.getKey();
            // Bundle keys use bare attribute names: "attr[colour]" loses its first five characters
            // and its last one and becomes "colour".
            if (key.startsWith("attr[") && key.endsWith("]")) {
                key = key.substring(5, key.length() - 1);
            }
            bundle.putString(key, entry.getValue());
        }
        return bundle;
    }

    public SearchHistogramParameters getSearchHistogramParameters() {
        // The histogram class drops the sort type, so searches differing only in sorting share one
        // cached histogram.
        return new SearchHistogramParameters(toParams(), getLocationIdsOrEmpty());
    }

    /**
     * The url that a saved search keeps and that {@link SearchParametersFactory#createSearchParameters(String, SearchOrigin)}
     * reads back.
     */
    public String getSaveSearchUrl() {
        // Example: category 5 with keyword bike gives "ads?categoryId=5&q=bike"; Uri.Builder
        // encodes keys and values, and Uri decodes them again when the factory parses the url.
        Uri.Builder builder = new Uri.Builder().path(SEARCH_PATH);
        for (Map.Entry<String, String> entry : toParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchParameters that = (SearchParameters) o;
        // The origin is compared on its own because toParams leaves it out; location order matters
        // since the ids are joined in list order.
        return searchOrigin == that.searchOrigin && toParams().equals(that.toParams());
    }

    @Override
    public int hashCode() {
        // Built from the same two parts as equals, so equal searches hash alike.
        return 31 * toParams().hashCode() + (searchOrigin != null ? searchOrigin.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SearchParameters" + toParams() + " origin=" + searchOrigin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Parcel constructor reads these in exactly this order; adding, removing or moving a
        // field here must be mirrored there.
        out.writeString(categoryId);
        out.writeString(keyword);
        out.writeStringList(locationIds);
        out.writeString(maxDistance);
        out.writeString(sortType);
        out.writeString(adType);
        out.writeString(priceType);
        out.writeInt(minPrice);
        out.writeInt(maxPrice);
        // Booleans go as 1 or 0, the enum as its name, or null when unset.
        out.writeInt(requireImages ? 1 : 0);
        out.writeString(userId);
        out.writeString(searchOrigin == null ? null : searchOrigin.name());
        out.writeInt(allowSearchRedirect ? 1 : 0);
        out.writeInt(redirectedSearch ? 1 : 0);
        // Both maps are HashMaps and go as Serializable, read back with a cast.
        out.writeSerializable(attributes);
        out.writeSerializable(extraParams);
    }

    @SuppressWarnings("unchecked")
    SearchParameters(Parcel in) {
        categoryId = in.readString();
        keyword = in.readString();
        locationIds = in.createStringArrayList();
        maxDistance = in.readString();
        sortType = in.readString();
        adType = in.readString();
        priceType = in.readString();
        minPrice = in.readInt();
        maxPrice = in.readInt();
        requireImages = in.readInt() == 1;
        userId = in.readString();
        String origin = in.readString();
        // valueOf accepts only names of this enum, which is all writeToParcel writes.
        searchOrigin = origin == null ? null : SearchOrigin.valueOf(origin);
        allowSearchRedirect = in.readInt() == 1;
        redirectedSearch = in.readInt() == 1;
        attributes = (HashMap<String, String>) in.readSerializable();
        extraParams = (HashMap<String, String>) in.readSerializable();
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SearchParameters> CREATOR = new Parcelable.Creator<SearchParameters>() {
        @Override
        public SearchParameters createFromParcel(Parcel in) {
            return new SearchParameters(in);
        }

        @Override
        public SearchParameters[] newArray(int size) {
            return new SearchParameters[size];
        }
    };
}
