/*
 * Provides substring search over location names, backed by a sorted map whose keys are every
 * suffix of every normalized name in the tree. rebuildIndex and each uncached search run as tasks
 * on one executor, single-threaded by default, so a search queued after a rebuild sees the new
 * index. Results are cached per normalized query in locationsByName, and a cached query is
 * answered at once on the caller's thread. Every answer goes to all registered listeners and to
 * the pending listeners, which are cleared after each notification.
 */
package com.ebay.app.common.location.search;

import app.logging.AppLog;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.DbThreadGuard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LocationSearchIndex {

    static final String TAG = AppLog.tagFor(LocationSearchIndex.class);

    private static LocationSearchIndex instance;

    private Executor executor;

    private Set<LocationSearchListener> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));

    /**
     * Pending listeners hear only the next result and are then dropped by notifyListeners, while
     * those in listeners stay until removed.
     */
    private Set<LocationSearchListener> pendingListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));

    /**
     * Sorted results keyed by the normalized query; replaced with an empty map on each rebuild so
     * stale answers are not served.
     */
    Map<String, List<Location>> locationsByName;

    /**
     * Maps each name suffix to the set of locations whose name contains it; BuildIndexTask assigns
     * this package-private field directly.
     */
    SortedMap<String, Set<Location>> prefixIndex;

    /**
     * False until the first index build finishes; SearchTask skips queries while it is false, so a
     * search made before any rebuild gets no answer.
     */
    boolean ready = false;

    /**
     * Paired by index: a char found at some position in from is replaced by the char at that
     * position in to during normalization.
     */
    private final char[] from = {};
    private final char[] to = {};

    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static LocationSearchIndex getInstance() {
        if(instance == null) {
            instance = new LocationSearchIndex();
        }

        return instance;
    }

    public LocationSearchIndex() {
        this(Executors.newSingleThreadExecutor());
    }

    public LocationSearchIndex(Executor executor) {
        this.executor = executor;
        locationsByName = new HashMap<>();
        prefixIndex = new TreeMap<>();
    }

    public void addListener(LocationSearchListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationSearchListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }

        if (pendingListeners.contains(listener)) {
            pendingListeners.remove(listener);
        }
    }

    public void addPendingListener(LocationSearchListener listener) {
        if (!pendingListeners.contains(listener)) {
            pendingListeners.add(listener);
        }
    }

    /**
     * Lookups use the normalized key, but listeners receive the name exactly as given.
     */
    public void search(String name) {
        String key = normalize(name);

        if (locationsByName.containsKey(key)) {
            List<Location> locations = locationsByName.get(key);
            notifyListeners(name, locations);
        } else {
            scheduleSearch(name);
        }
    }

    public void searchByKey(LocationCache locationManager) {
        String key = locationManager.getLocationNamesSpaced();
        search(key);
    }

    private String normalize(String key) {
        return translate(key.trim().toLowerCase());
    }

    // Exclusive upper bound for a prefix range: the last character incremented by one. Blank
    // text has no last character; its range is empty, so it finds no locations.
    private String upperBound(String normalized) {
        if (normalized.isEmpty()) {
            return normalized;
        }
        Character last = normalized.charAt(normalized.length() - 1);
        Character next;
        // A last character of Character.MAX_VALUE cannot be incremented, so the bound equals the
        // term and the range is empty. Example: "lee" gives the bound "lef".
        if (last != Character.MAX_VALUE) {
            String prefix = normalized.substring(0, normalized.length()-1);
            next = (char) (last + 1);
            return prefix.concat(Character.toString(next));
        }
        return normalized;
    }


    private void scheduleSearch(String name) {
        executor.execute(new SearchTask(this, name));
    }

    /**
     * Sorts the given list in place, stores it through the configured search provider, caches it
     * and notifies; being synchronized, two updates on this instance never interleave.
     */
    public synchronized void updateLocations(String name, List<Location> locations) {
        String key = normalize(name);
        Collections.sort(locations, new Location.AlphabeticalComparator());
        AppConfig.getInstance().createLocationSearchProvider().store(key, locations);
        locationsByName.put(key, locations);
        notifyListeners(name, locations);
    }

    public List<Location> findLocations(String searchTerms) {
        DbThreadGuard.checkNotOnMainThread();

        String lower = normalize(searchTerms);
        String upper = upperBound(lower);
        // Because every suffix is indexed, the range from the term up to its bound catches any
        // name containing the term. Example: "ed" gives the range "ed" to "ee", which holds the
        // key "eds" from "leeds". The result comes from a HashSet, so it is unordered and holds
        // each equal location once.
        SortedMap<String, Set<Location>> subsetIndex = prefixIndex.subMap(lower, upper);
        Set<Location> aggregate = new HashSet<>();

        for (Set<Location> locations : subsetIndex.values()) {
            aggregate.addAll(locations);
        }

        return new ArrayList<>(aggregate);
    }

    private void notifyListeners(String name, List<Location> locations) {
        AppLog.info(TAG, "location search end " + new Date().getTime());
        for (LocationSearchListener listener : listeners) {
            listener.onLocationsFound(name, locations);
        }

        for (LocationSearchListener listener : pendingListeners) {
            listener.onLocationsFound(name, locations);
        }

        // Cleared after both loops, so each pending registration is notified once.
        pendingListeners.clear();
    }

    public void rebuildIndex(Location root) {
        executor.execute(new BuildIndexTask(this, root));
    }

    /**
     * Builds into a fresh map and returns it, leaving the current index untouched until the caller
     * assigns the result.
     */
    SortedMap<String, Set<Location>> buildIndex(Location root) {
        DbThreadGuard.checkNotOnMainThread();
        SortedMap<String, Set<Location>> prefixIndex = new TreeMap<>();

        prefixIndex = indexNames(root, prefixIndex);

        return prefixIndex;
    }

    private SortedMap<String, Set<Location>> indexNames(Location location, SortedMap<String, Set<Location>> prefixIndex) {
        String name = location.getName();

        if (name != null) {
            String normalized = normalize(location.getName());
            prefixIndex = indexPrefixes(normalized, location, prefixIndex);
        }

        // Recurses into every child, so the whole subtree under the root is indexed, including
        // nodes without a name.
        for (Location child : location.getChildren()) {
            prefixIndex = indexNames(child, prefixIndex);
        }

        return prefixIndex;
    }

    // Indexes the name and every suffix of it.
    private SortedMap<String, Set<Location>> indexPrefixes(String name, Location location, SortedMap<String, Set<Location>> prefixIndex) {

        addToIndex(name, location, prefixIndex);

        // Splitting on the empty pattern with limit 2 separates the first character from the rest;
        // recursion continues on the rest and ends when a one-character string yields a single
        // piece. Example: "leeds" adds "leeds", "eeds", "eds", "ds" and "s".
        String[] breadCrumbs = name.split("",2);

        if (breadCrumbs.length > 1) {
            String prefix = breadCrumbs[1];
            indexPrefixes(prefix, location, prefixIndex);
        }


        return prefixIndex;
    }

    private void addToIndex(String term, Location location, SortedMap<String, Set<Location>> prefixIndex) {
        // Locations sharing a suffix collect in one set, and equal locations are stored only once.
        if (prefixIndex.containsKey(term)) {
            Set<Location> locations = prefixIndex.get(term);
            locations.add(location);
        } else {
            Set<Location> locations = new HashSet<>(Collections.singletonList(location));
            prefixIndex.put(term, locations);
        }
    }

    public char translateChar(char c) {
        int from_len = from.length;
        for(int idx = 0; idx < from_len; ++idx) {
            if (c == from[idx]) {
                return to[idx];
            }
        }
        return c;
    }

    /**
     * Maps each character through translateChar, keeping the length unchanged.
     */
    private String translate(String name) {
        StringBuilder result = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            c = translateChar(c);
            result.append(c);
        }
        return result.toString();
    }

    public interface LocationSearchListener {
        void onLocationsFound(String query, List<Location> locations);
    }

}
