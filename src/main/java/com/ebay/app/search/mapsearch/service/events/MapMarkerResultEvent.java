/*
 * Pairs one marker with the map search parameters it came from; both are set at construction and
 * only read back.
 */
package com.ebay.app.search.mapsearch.service.events;

import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSearchParameters;

/**
 * A marker found for a map search, for the map screen.
 */
public class MapMarkerResultEvent {
    /**
     * Lets a receiver tell which search produced the marker.
     */
    private final MapSearchParameters mapSearchParameters;
    private final MapMarker marker;

    public MapMarkerResultEvent(MapSearchParameters mapSearchParameters, MapMarker marker) {
        this.mapSearchParameters = mapSearchParameters;
        this.marker = marker;
    }

    public MapSearchParameters getMapSearchParameters() {
        return mapSearchParameters;
    }

    public MapMarker getMarker() {
        return marker;
    }
}
