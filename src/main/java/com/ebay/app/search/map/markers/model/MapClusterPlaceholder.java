/*
 * Empty type with no state; instances differ only by their class.
 */
package com.ebay.app.search.map.markers.model;

public class MapClusterPlaceholder {

    public MapClusterPlaceholder() {

    }

}
