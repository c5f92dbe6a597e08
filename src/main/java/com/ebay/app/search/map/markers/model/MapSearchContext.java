package com.ebay.app.search.map.markers.model;

import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;

/**
 * A class to hold the search parameters and the selected ad context of a map search
 */
public class MapSearchContext {

    private SearchParameters searchParameters;
    private MapSelectedAdContext selectedAdContext;

    /**
     * Both values are stored as given, with no null check or copy. Callers share the same objects.
     */
    public MapSearchContext(SearchParameters searchParameters, MapSelectedAdContext selectedAdContext) {
        this.searchParameters = searchParameters;
        this.selectedAdContext = selectedAdContext;
    }

    public MapSelectedAdContext getSelectedAdContext() {
        return selectedAdContext;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

}
