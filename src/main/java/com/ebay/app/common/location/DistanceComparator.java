/*
 * Orders pairs of squared distance and location by ascending distance; LocationCache.filterNearby
 * uses it to sort nearby candidates.
 */
package com.ebay.app.common.location;

import androidx.core.util.Pair;

import com.ebay.app.common.location.models.Location;

import java.util.Comparator;

class DistanceComparator implements Comparator<Pair<Double, Location>> {
    DistanceComparator(LocationCache locationManager2) {
    }

    @Override
    public int compare(Pair<Double, Location> a, Pair<Double, Location> b) {
        return a.first.compareTo(b.first);
    }
}
