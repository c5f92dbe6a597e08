/*
 * Process-wide registry that hands out one ClusterAdCache per distinct search-parameter value,
 * matching keys by ClusterAdSearchParameters equals and hashCode.
 */
package com.ebay.app.search.map.repositories;

import java.util.LinkedHashMap;

public class ClusterAdCacheManager {
    private static ClusterAdCacheManager instance;
    private static LinkedHashMap<ClusterAdSearchParameters, ClusterAdCache> cacheMap = new LinkedHashMap<>();

    public static synchronized ClusterAdCacheManager getInstance() {
        if (instance == null) {
            instance = new ClusterAdCacheManager();
        }

        return instance;
    }

    /**
     * Eviction follows insertion order because lookups do not reorder the map. Adding a 51st set
     * of parameters drops the earliest-added cache even if it was used recently.
     */
    private void trimCache() {
        // Clear earlier cache entries
        while (cacheMap.size() > 0 && cacheMap.size() > 50) {
            cacheMap.remove(cacheMap.keySet().iterator().next());
        }
    }

    public ClusterAdCache getClusterAdCache(ClusterAdSearchParameters parameters) {
        // If the parameters haven't been seen before, create a cache repository for them
        if (!cacheMap.containsKey(parameters)) {
            cacheMap.put(parameters, new ClusterAdCache(parameters));
            trimCache();
        }

        return cacheMap.get(parameters);
    }
}
