/*
 * Process-wide registry that gives one MapMarkerRepository per distinct MapSearchParameters key
 * and keeps at most 10 repositories.
 */
package com.ebay.app.search.map.repositories;

import com.ebay.app.search.map.models.MapSearchParameters;

import java.util.LinkedHashMap;

public class MapRepositoryManager {
    private static MapRepositoryManager instance;
    private static LinkedHashMap<MapSearchParameters, MapMarkerRepository> repositoryMap = new LinkedHashMap<>();

    public static synchronized MapRepositoryManager getInstance() {
        if (instance == null) {
            instance = new MapRepositoryManager();
        }

        return instance;
    }

    /**
     * The earliest-inserted repository is dropped first because lookups do not reorder the map.
     * The newly added entry is last, so it always survives the trim.
     */
    private void trimRepositories() {
        // Clear earlier cache entries
        while (repositoryMap.size() > 0 && repositoryMap.size() > 10) {
            repositoryMap.remove(repositoryMap.keySet().iterator().next());
        }
    }

    public MapMarkerRepository getMarkerRepository(MapSearchParameters parameters) {
        if (!repositoryMap.containsKey(parameters)) {
            repositoryMap.put(parameters, new MapMarkerRepository(parameters));
            trimRepositories();
        }

        return repositoryMap.get(parameters);
    }
}
