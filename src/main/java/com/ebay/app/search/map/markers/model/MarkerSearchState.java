/*
 * Pairs map search parameters with one map marker so both travel as a single value. The
 * constructor stores both references as given, and each getter returns the same reference, null if
 * null was passed.
 */
package com.ebay.app.search.map.markers.model;

import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSearchParameters;

public class MarkerSearchState {

    private MapSearchParameters searchParameters;
    private MapMarker mapMarker;

    public MarkerSearchState(MapSearchParameters searchParameters, MapMarker mapMarker) {
        this.searchParameters = searchParameters;
        this.mapMarker = mapMarker;
    }

    public MapSearchParameters getSearchParameters() {
        return searchParameters;
    }

    public MapMarker getMapMarker() {
        return mapMarker;
    }

}
