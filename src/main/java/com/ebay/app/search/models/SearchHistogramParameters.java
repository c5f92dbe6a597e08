package com.ebay.app.search.models;

import com.ebay.app.common.location.LocationCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The part of a search that decides its category histogram: the search request without sorting.
 * Used as the key of the histogram cache.
 */
public class SearchHistogramParameters {
    private final Map<String, String> params;
    private final List<String> locationIds;

    SearchHistogramParameters(Map<String, String> params, List<String> locationIds) {
        this.params = new HashMap<>(params);
        this.params.remove(SearchParameters.KEY_SORT_TYPE);
        this.locationIds = locationIds == null ? new ArrayList<String>() : new ArrayList<>(locationIds);
    }

    public List<String> getLocationIds() {
        return locationIds;
    }

    /**
     * A fresh copy of the request parameters; the caller adds the location state.
     */
    public Map<String, String> toRequestMap(LocationCache locationManager) {
        return new HashMap<>(params);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchHistogramParameters that = (SearchHistogramParameters) o;
        return params.equals(that.params) && locationIds.equals(that.locationIds);
    }

    @Override
    public int hashCode() {
        return 31 * params.hashCode() + locationIds.hashCode();
    }
}
