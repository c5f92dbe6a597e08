/*
 * Runs one substring search against the owner's index and publishes it through updateLocations;
 * while the index is not ready the query is dropped and no listener hears about it.
 */
package com.ebay.app.common.location.search;

import app.logging.AppLog;

import java.util.Date;

class SearchTask implements Runnable {

    final LocationSearchIndex owner;

    final String query;

    SearchTask(LocationSearchIndex owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public void run() {
        AppLog.info(LocationSearchIndex.TAG, "location search start " + new Date().getTime());
        if (owner.ready) {
            owner.updateLocations(query, owner.findLocations(query));
        }
    }

}
