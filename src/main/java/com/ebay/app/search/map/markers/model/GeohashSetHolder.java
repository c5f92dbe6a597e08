/*
 * Carries a set of geohash strings as one object; the set is stored and returned as given.
 */
package com.ebay.app.search.map.markers.model;

import java.util.Set;

public class GeohashSetHolder {

    private Set<String> geohashes;

    public GeohashSetHolder(Set<String> geohashes) {
        this.geohashes = geohashes;
    }

    public Set<String> getGeohashes() {
        return geohashes;
    }

}
