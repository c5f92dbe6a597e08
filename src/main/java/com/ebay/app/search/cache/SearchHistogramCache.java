package com.ebay.app.search.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ebay.app.cache.sync.CategoryHistogramBase;
import com.ebay.app.common.exceptions.SearchHistogramNotLoadedException;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.search.models.SearchHistogram;
import com.ebay.app.search.models.SearchHistogramParameters;
import com.ebay.app.search.models.SearchParameters;

import java.util.AbstractMap;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In memory cache for search histogram information.  This will asynchronously fetch and store histogram information from the server.
 * Use {@link #request(SearchParameters)} to request a load of histogram information.  Listen for completion via {@link
 * HistogramListener}.
 */
public class SearchHistogramCache extends CategoryHistogramBase {

    /**
     * Lazily created singleton. The same lock object also guards the listener set during add,
     * remove and notify.
     */
    private static SearchHistogramCache instance;
    private static final Object lock = new Object();

    /**
     * Get the singleton instance of SearchHistogramCache to use.
     */
    public static SearchHistogramCache getInstance() {
        // The null check and the creation happen together under the lock, so concurrent first
        // callers all get one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new SearchHistogramCache();
            }
        }

        return instance;
    }

    /**
     * Set semantics mean a listener added twice is still notified once per event.
     */
    private Set<HistogramListener> listeners = Collections.synchronizedSet(
            Collections.newSetFromMap(new ConcurrentHashMap<HistogramListener, Boolean>()));

    /**
     * Keyed by histogram parameters, so two SearchParameters that yield equal histogram parameters
     * share one entry.
     */
    protected ConcurrentHashMap<SearchHistogramParameters, HistogramEntry> cache = new ConcurrentHashMap<SearchHistogramParameters, HistogramEntry>(8, 0.9f, 1);

    /**
     * Load the histogram information requested by this query.
     * @param query to load information for.
     */
    public void request(SearchParameters query) {

        if (query == null) {
            return;
        }

        SearchHistogramParameters parameters = query.getSearchHistogramParameters();

        // An entry whose histogram is still null, such as the placeholder put below, does not
        // count as loaded and leads to a new fetch.
        if (cache.containsKey(parameters) && cache.get(parameters).getHistogram() != null) {
            notifyLoaded(parameters, cache.get(parameters).getHistogram());
        } else {
            // Make the new histogram request.
            notifyProgress(true);
            // The placeholder makes the key known, so getCount returns 0 rather than throwing
            // while the fetch runs.
            cache.put(parameters, new HistogramEntry(null));
            executor.execute(new HistogramFetchTask(this, parameters));
        }
    }

    public void removeListener(HistogramListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public int getCount(SearchParameters attributes, String key) throws SearchHistogramNotLoadedException {
        if (attributes == null) {
            return 0;
        }

        SearchHistogramParameters parameters = attributes.getSearchHistogramParameters();

        // Only a key with no entry at all throws. A placeholder or a key missing from a loaded
        // histogram gives 0.
        HistogramEntry entry = cache.get(parameters);
        if (entry == null) {
            throw new SearchHistogramNotLoadedException();
        }

        SearchHistogram histogram = entry.getHistogram();
        Integer count = null;
        if (histogram != null) {
            count = entry.getHistogram().getMap().get(key);
        }
        if (count == null) {
            count = 0;
        }

        return count;
    }

    /**
     * Store the histogram in cache and notify listeners.
     */
    void storeHistogram(SearchHistogramParameters parameters, Hashtable<String,String> counts) {
        // Trimming happens before the put, so the cache holds at most the limit afterwards. With a
        // limit of 50 and 50 entries, one is removed and then one is added.
        trimToLimit();

        SearchHistogram histogram = new SearchHistogram(counts);
        cache.put(parameters, new HistogramEntry(histogram));

        notifyLoaded(parameters, histogram);
    }

    /**
     * Remove any exceed elements based on the maximum stored in the preferences.  Uses the default value if no value
     * has been obtained by the preference yet.
     */
    private void trimToLimit() {
        //TODO: Under what circumstances would this ever have no instance?
        SharedPreferences defaultPreference = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance());
        // Read on every store, so a changed preference takes effect on the next histogram. The
        // value is 50 when unset.
        int limit = defaultPreference.getInt("maxSearchHistograms", 50);
        while (((AbstractMap<SearchHistogramParameters, HistogramEntry>) cache).keySet().size() >= limit) {
            SearchHistogramParameters key = findOldestKey();
            if (key != null) {
                cache.remove(key);
            }
        }

    }

    /**
     * @return the oldest element in the set.
     */
    private SearchHistogramParameters findOldestKey() {
        HistogramEntry oldestEntry = null;
        SearchHistogramParameters key = null;
        for (SearchHistogramParameters parameters : ((AbstractMap<SearchHistogramParameters, HistogramEntry>) cache).keySet()) {
            HistogramEntry entry = cache.get(parameters);
            // The oldest entry is the one with the smallest timestamp, and ties keep the first
            // seen. Placeholders are timestamped at request time, so they can be evicted like
            // loaded entries.
            if (oldestEntry == null || key == null || oldestEntry.getTimestamp() > entry.getTimestamp()) {
                key = parameters;
                oldestEntry = entry;
            }
        }
        return key;
    }

    /**
     * Clear the cache.
     */
    public void clear() {
        cache.clear();
    }

    /**
     * Listeners run on the caller's thread while the shared lock is held.
     */
    void notifyError(ApiError apiError) {
        synchronized (lock) {
            for (HistogramListener listener : listeners) {
                listener.onError(apiError);
            }
        }
    }

    void notifyProgress(boolean inProgress) {
        synchronized (lock) {
            for (HistogramListener listener : listeners) {
                listener.onProgress(inProgress);
            }
        }
    }

    private void notifyLoaded(SearchHistogramParameters parameters, SearchHistogram histogram) {
        synchronized (lock) {
            for (HistogramListener listener : listeners) {
                listener.onHistogramLoaded(parameters, histogram);
            }
        }
    }

    /**
     * Add a listener to the cache for events.
     * @param listener to add.
     */
    public void addListener(HistogramListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    /**
     * Listener interface.
     * @see SearchHistogramCache
     */
    public interface HistogramListener {

        /**
         * An error occurred.
         * @param apiError cause.
         */
        void onError(ApiError apiError);

        /**
         * Progress notification.  Can use to show progress indicator.
         */
        void onProgress(boolean inProgress);

        /**
         * Called whenever the histogram is loaded.
         */
        void onHistogramLoaded(SearchHistogramParameters parameters, SearchHistogram histogram);
    }

    /**
     * Data holder class used to store the histogram information and track the age of that information.
     */
    public static class HistogramEntry {

        private SearchHistogram histogram;
        /**
         * Set once at construction. A stored histogram replaces the placeholder, so its age counts
         * from storage time.
         */
        private long timestamp;

        public HistogramEntry(SearchHistogram histogram) {
            this.histogram = histogram;
            this.timestamp = Calendar.getInstance().getTimeInMillis();
        }

        public SearchHistogram getHistogram() {
            return histogram;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
