/*
 * Wraps one MapMarker as a single value; the getter returns the stored reference.
 */
package com.ebay.app.search.refine.state;

import com.ebay.app.search.map.models.MapMarker;

public class MapMarkerHolder {

    private MapMarker mapMarker;

    public MapMarkerHolder(MapMarker mapMarker) {
        this.mapMarker = mapMarker;
    }

    public MapMarker getMapMarker() {
        return mapMarker;
    }

}
