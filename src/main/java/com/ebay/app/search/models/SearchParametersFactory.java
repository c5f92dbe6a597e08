/*
 * Creates SearchParameters in three ways: empty, from a saved-search or search url, and from an
 * ad; every path goes through Builder. Builder keeps one private SearchParameters that its setters
 * change directly through the package-private fields, and build() returns a copy, so one builder
 * can be reused and built searches stay unchanged. The url reader maps each known query key to its
 * setter, attr[name] keys to attributes and any other key to the extra parameters, the inverse of
 * SearchParameters.toParams.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.models.AttributeData;

import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates {@link SearchParameters}: empty, from a saved-search url, from an ad, or step by step
 * through the {@link Builder}.
 */
public class SearchParametersFactory {
    /**
     * One shared instance; the factory keeps no state of its own.
     */
    private static final SearchParametersFactory instance = new SearchParametersFactory();

    public static SearchParametersFactory getInstance() {
        return instance;
    }

    public SearchParameters getEmptySearchParameters() {
        return new Builder().build();
    }

    /**
     * Reads a url made by {@link SearchParameters#getSaveSearchUrl()} (or a search link with the
     * same query keys; "keyword" and "keywords" stand for "q").
     */
    public SearchParameters createSearchParameters(String url, SearchOrigin origin) {
        // The origin comes from the caller because the save url does not carry it.
        Builder builder = new Builder().setSearchOrigin(origin);
        if (TextUtils.isEmpty(url)) {
            return builder.build();
        }
        Uri uri = Uri.parse(url);
        // An opaque uri such as "mailto:x" has no query to read, and Uri.getQueryParameterNames
        // throws for it, so only the origin is kept.
        if (uri.isOpaque()) {
            return builder.build();
        }
        // Each name is seen once and getQueryParameter returns its first value, decoded; if
        // several keyword keys appear, the last one read wins.
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            switch (key) {
                case SearchParameters.KEY_KEYWORD:
                case "keyword":
                case "keywords":
                    builder.setKeyword(value);
                    break;
                case SearchParameters.KEY_CATEGORY:
                    builder.setCategoryId(value);
                    break;
                case SearchParameters.KEY_LOCATION:
                    // Example: "10,20" gives the ids ["10", "20"].
                    builder.setLocationIdCsv(value);
                    break;
                case SearchParameters.KEY_DISTANCE:
                    builder.setMaxDistance(value);
                    break;
                case SearchParameters.KEY_SORT_TYPE:
                    builder.setSortType(value);
                    break;
                case SearchParameters.KEY_AD_TYPE:
                    builder.setAdType(value);
                    break;
                case SearchParameters.KEY_PRICE_TYPE:
                    builder.setPriceType(value);
                    break;
                case SearchParameters.KEY_MIN_PRICE:
                    // A value that is not a whole number leaves the price unset.
                    builder.setMinPrice(parsePrice(value));
                    break;
                case SearchParameters.KEY_MAX_PRICE:
                    builder.setMaxPrice(parsePrice(value));
                    break;
                case SearchParameters.KEY_PICTURE_REQUIRED:
                    // Only "true", in any letter case, turns the picture filter on.
                    builder.setRequireImages(Boolean.parseBoolean(value));
                    break;
                case SearchParameters.KEY_USER:
                    builder.setUserId(value);
                    break;
                // Skipped so the origin key does not land in the extra parameters; the origin
                // comes from the argument.
                case SearchParameters.KEY_ORIGIN:
                    break;
                default:
                    if (key.startsWith("attr[") && key.endsWith("]")) {
                        // Example: "attr[colour]" with value red adds the attribute colour=red.
                        builder.addAttribute(key.substring(5, key.length() - 1), value);
                    } else {
                        // Everything else, such as latitude, longitude or zipcode, is kept as an
                        // extra and sent again as given.
                        builder.addExtraParam(key, value);
                    }
            }
        }
        return builder.build();
    }

    /**
     * A search for ads like the given one: its category and location.
     */
    public SearchParameters createSearchParameters(Ad ad) {
        Builder builder = new Builder().setCategoryId(ad.getCategoryId());
        // The location is set only when the ad has one; otherwise the search has no locations.
        if (!TextUtils.isEmpty(ad.getLocationId())) {
            builder.setLocationIdCsv(ad.getLocationId());
        }
        return builder.build();
    }

    private static int parsePrice(String value) {
        try {
            // Integer.parseInt throws NumberFormatException for null too, so a missing value also
            // gives UNSET_PRICE; "250" gives 250.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return SearchParameters.UNSET_PRICE;
        }
    }

    public static class Builder {
        /**
         * Changed in place by every setter and never handed out; build() copies it.
         */
        private final SearchParameters p;

        public Builder() {
            p = new SearchParameters();
        }

        public Builder(SearchParameters parameters) {
            // Copies the given search so editing the builder leaves it untouched; null starts from
            // the defaults.
            p = parameters == null ? new SearchParameters() : new SearchParameters(parameters);
        }

        public Builder setCategoryId(String categoryId) {
            p.categoryId = categoryId;
            return this;
        }

        public Builder setKeyword(String keyword) {
            // Keeps the keyword non-null; an empty keyword is left out of the request.
            p.keyword = keyword == null ? "" : keyword;
            return this;
        }

        public Builder setLocationIds(List<String> locationIds) {
            p.locationIds = locationIds == null ? new ArrayList<String>() : new ArrayList<>(locationIds);
            return this;
        }

        /**
         * Comma separated ids; null or empty clears the locations.
         */
        public Builder setLocationIdCsv(String locationIdCsv) {
            // Empty input becomes null first, since splitting "" would give one empty id.
            return setLocationIds(TextUtils.isEmpty(locationIdCsv) ? null : Arrays.asList(locationIdCsv.split(",")));
        }

        public Builder setMaxDistance(String maxDistance) {
            p.maxDistance = maxDistance;
            return this;
        }

        public Builder setSortType(String sortType) {
            p.sortType = sortType;
            return this;
        }

        public Builder setAdType(String adType) {
            // Null or empty means no filter and is stored as ALL.
            p.adType = TextUtils.isEmpty(adType) ? SearchParameters.ALL : adType;
            return this;
        }

        public Builder setPriceType(String priceType) {
            p.priceType = TextUtils.isEmpty(priceType) ? SearchParameters.ALL : priceType;
            return this;
        }

        public Builder setMinPrice(int minPrice) {
            p.minPrice = minPrice;
            return this;
        }

        public Builder setMaxPrice(int maxPrice) {
            p.maxPrice = maxPrice;
            return this;
        }

        public Builder setRequireImages(boolean requireImages) {
            p.requireImages = requireImages;
            return this;
        }

        public Builder setUserId(String userId) {
            p.userId = userId;
            return this;
        }

        public Builder setSearchOrigin(SearchOrigin origin) {
            p.searchOrigin = origin;
            return this;
        }

        public Builder setAllowSearchRedirect(boolean allow) {
            p.allowSearchRedirect = allow;
            return this;
        }

        public Builder setRedirectedSearch(boolean redirected) {
            p.redirectedSearch = redirected;
            return this;
        }

        public Builder setAttributes(Map<String, String> attributes) {
            // Copies the map; null clears all attributes.
            p.attributes = attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes);
            return this;
        }

        /**
         * Keeps only the attributes of this list that have a selected value.
         */
        public Builder setAttributes(List<AttributeData> attributeData) {
            // Replaces all earlier attributes; data without a selected option is dropped, which
            // mirrors SearchParameters.updateAttributeDataSelections.
            p.attributes = new HashMap<>();
            for (AttributeData data : attributeData) {
                if (data.getSelectedOption() != null) {
                    p.attributes.put(data.getName(), data.getSelectedOption());
                }
            }
            return this;
        }

        public Builder addAttribute(String name, String value) {
            // A null or empty value is kept here but left out of the request by toParams.
            p.attributes.put(name, value);
            return this;
        }

        public Builder clearAttributes() {
            p.attributes.clear();
            return this;
        }

        public Builder addExtraParam(String key, String value) {
            p.extraParams.put(key, value);
            return this;
        }

        /**
         * Drops the coordinates (and post code) of a nearby search.
         */
        public Builder clearLatLong() {
            // Removes only these three extras; other extra parameters stay.
            p.extraParams.remove(SearchParameters.KEY_LATITUDE);
            p.extraParams.remove(SearchParameters.KEY_LONGITUDE);
            p.extraParams.remove(SearchParameters.KEY_ZIP_CODE);
            return this;
        }

        public SearchParameters build() {
            // Each call returns a new copy, so later setter calls do not reach searches already
            // built.
            return new SearchParameters(p);
        }
    }
}
