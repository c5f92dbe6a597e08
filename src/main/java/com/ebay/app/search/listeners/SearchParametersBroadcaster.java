/*
 * Process-wide hub that keeps the latest search parameters and pushes each new set to every
 * registered listener except the sender. Singleton creation, registration, removal and delivery
 * all hold the same static lock.
 */
package com.ebay.app.search.listeners;

import com.ebay.app.search.models.SearchParameters;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SearchParametersBroadcaster {

    private static final Object lock = new Object();
    private static SearchParametersBroadcaster instance;

    private Set<SearchParametersListener> listeners;
    private SearchParameters searchParameters;

    /**
     * The constructor is package-private, so code outside this package gets the shared object
     * through getInstance.
     */
    SearchParametersBroadcaster() {
        listeners = Collections.synchronizedSet(Collections.newSetFromMap(
                new ConcurrentHashMap<SearchParametersListener, Boolean>()));
    }

    public static SearchParametersBroadcaster getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SearchParametersBroadcaster();
            }
        }

        return instance;
    }

    public void removeListener(SearchParametersListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public void addListener(SearchParametersListener listener) {
        synchronized (lock) {
            this.listeners.add(listener);
        }
    }

    public void broadcast(SearchParametersListener listener, SearchParameters searchParameters) {
        // The field is written before the lock is taken, so getSearchParameters may already return
        // the new value while delivery is still running.
        this.searchParameters = searchParameters;
        synchronized (lock) {
            for (SearchParametersListener temp : listeners) {
                // Skipping the sender by equals stops a listener from getting its own change back.
                // Callbacks run while the lock is held, so other threads that add or remove
                // listeners wait until delivery ends.
                if (!temp.equals(listener)) {
                    temp.onSearchParametersChanged(this.searchParameters);
                }
            }
        }
    }

}
