/*
 * Applies a geocoded location only if the camera target still equals the point GeocodeTask looked
 * up, so results for an older camera position are dropped.
 */
package com.ebay.app.search.refine;

import com.ebay.app.common.location.models.Location;

class LocationSelectTask implements Runnable {

    final GeocodeTask parent;
    final Location location;

    LocationSelectTask(GeocodeTask parent, Location location) {
        this.parent = parent;
        this.location = location;
    }

    @Override
    public void run() {
        if (parent.fragment.map.getCameraPosition().target.equals(parent.latLng)) {
            parent.fragment.pendingLocationTask = null;
            // This skips the apply when the first search location id already matches, and it
            // requires at least one location id.
            if (!parent.fragment.searchParameters.getLocationIds().get(0).equals(location.getId())) {
                parent.fragment.applyLocation(location);
            }
        }
    }
}
