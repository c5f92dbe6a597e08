/*
 * Turns coordinates into base-32 geohash strings through the ch.hsr.geohash library. It encodes
 * either one point at a given character precision or every cell covering a map area given by its
 * two corners.
 */
package com.ebay.app.search.map.geohash;

import ch.hsr.geohash.BoundingBox;
import ch.hsr.geohash.GeoHash;
import ch.hsr.geohash.WGS84Point;
import ch.hsr.geohash.util.BoundingBoxGeoHashIterator;
import ch.hsr.geohash.util.TwoGeoHashBoundingBox;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashSet;
import java.util.Set;

public class GeohashCalculator {

    public String encode(double latitude, double longitude, int precision) {
        return GeoHash.withCharacterPrecision(latitude, longitude, precision).toBase32();
    }

    public Set<String> geohashesInBounds(LatLng northeast, LatLng southwest, int precision) {
        // The iterator walks every geohash cell of the given character precision that covers the
        // box between the two corners. The set keeps each hash once.
        BoundingBoxGeoHashIterator it = new BoundingBoxGeoHashIterator(TwoGeoHashBoundingBox.withCharacterPrecision(new BoundingBox(
                new WGS84Point(southwest.latitude, southwest.longitude),
                new WGS84Point(northeast.latitude, northeast.longitude)), precision));

        Set<String> geohashes = new HashSet<>();
        while (it.hasNext()) {
            geohashes.add(it.next().toBase32());
        }
        return geohashes;
    }

}
