/*
 * Deletes one entry of a PendingRemovals batch on the manager's executor: the entry's key is the
 * RecentSearch, whose query is the store id, and the manager then records the delete in analytics.
 */
package com.ebay.app.recentsearch.cache;

import com.ebay.app.search.recentSearch.models.RecentSearch;

import java.util.Map;

class DeleteRecentSearchTask implements Runnable {
    final RecentSearchManager.PendingRemovals removals;
    final Map.Entry entry;

    DeleteRecentSearchTask(RecentSearchManager.PendingRemovals removals, Map.Entry entry) {
        this.removals = removals;
        this.entry = entry;
    }

    @Override
    public void run() {
        RecentSearch rs = (RecentSearch) this.entry.getKey();
        removals.manager.searchStore.deleteById(rs.getQuery());
        removals.manager.trackDelete(rs);
    }
}
