/*
 * Rebuilds the owner's suffix index from a root location on the executor, first discarding cached
 * search results and marking the index not ready until the new one is assigned.
 */
package com.ebay.app.common.location.search;

import com.ebay.app.common.location.models.Location;

import java.util.HashMap;

class BuildIndexTask implements Runnable {

    final LocationSearchIndex owner;

    final Location location;

    BuildIndexTask(LocationSearchIndex owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void run() {
        owner.ready = false;
        owner.locationsByName = new HashMap<>();
        owner.prefixIndex = owner.buildIndex(location);
        owner.ready = true;
    }
}
