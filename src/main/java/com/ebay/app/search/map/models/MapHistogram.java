package com.ebay.app.search.map.models;

import java.util.List;

/**
 * Reply of GET mapHistogram (JSON): one marker per geohash area with its ad count.
 */
public class MapHistogram {
    public List<MapMarker> markers;
}
