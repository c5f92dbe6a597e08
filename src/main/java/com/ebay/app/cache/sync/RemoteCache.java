package com.ebay.app.cache.sync;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CompletionCallback;

import java.util.Collections;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import retrofit2.Call;

/**
 * Class to handle the lifecycle of loading data from a remote source into a generic Cache.
 * Loading states are handled during the process to allow listeners to respond to each stage of data loading:
 * - Data load started
 * - Data load finished successfully
 * - Data load failed
 *
 * @param <T>       type of the resulting object held in the cache
 * @param <RawType> type of the returned value from api service
 */
public abstract class RemoteCache<T, RawType> {

    /**
     * Each entry holds a value and the time it was stored. putEntry keeps null keys and values
     * out.
     */
    protected ConcurrentHashMap<String, DatedValue<T>> cacheEntries;

    /**
     * Calls not yet completed. While a key is present here, loadOrFetch starts no new request for
     * it.
     */
    protected ConcurrentHashMap<String, Call<RawType>> inFlightCalls;

    /**
     * Callbacks of loadOrFetch calls made while a request for their key was in flight. They
     * complete with that request's result.
     */
    protected ConcurrentHashMap<String, Queue<CompletionCallback<T>>> waitingCallbacks;

    /**
     * Additions, removals and most notifications hold this set's own monitor.
     */
    protected final Set<CacheListener<T>> listeners;

    public RemoteCache() {
        inFlightCalls = new ConcurrentHashMap<>();
        waitingCallbacks = new ConcurrentHashMap<>();
        cacheEntries = new ConcurrentHashMap<>();
        listeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<>()));
    }

    /**
     * Override to convert between backing service data model format and the desired cached format
     *
     * @param rawValue value as returned by the service
     * @return value in the cached format
     */
    protected abstract T toModel(RawType rawValue);

    /**
     * @return number of millis until the value is considered stale and needs to be refreshed
     */
    protected long getExpiryMillis() {
        // 10 * 60 * 1000 = 600,000 ms, ten minutes. Used only when isExpiryEnabled returns true.
        return 10 * 60 * 1000;
    }

    /**
     * Override to enable expiry behavior
     * @return true if cache expiry should apply
     */
    protected boolean isExpiryEnabled() {
        // By default a stored entry never goes stale; only eviction removes it.
        return false;
    }

    /**
     * Override to perform pre-caching work on a value
     *
     * @param value value of retrieved data
     * @return value of data that should be cached
     */
    protected abstract T sanitize(T value);

    /**
     * Notify listeners that data at the given key has been loaded
     *
     * @param key   key of the loaded item
     * @param value loaded value
     */
    protected void notifyLoaded(String key, T value) {
        synchronized (listeners) {
            for (CacheListener<T> listener : listeners) {
                listener.onLoaded(key, value);
            }
        }
    }

    /**
     * Remove the entry for the given key
     */
    protected void evict(String key) {
        cacheEntries.remove(key);
    }

    /**
     * Determine if there is a current request in flight for the given key
     *
     * @param key key of the item to be loaded
     * @return true if a request is in-flight
     */
    protected boolean isInFlight(String key) {
        return inFlightCalls.containsKey(key);
    }

    /**
     * Execute a request and cache the result
     *
     * @param key      key of the item to be loaded
     * @param callable request to be made asynchronously via this callable
     * @param callback callback to be notified when the request completes, may be null
     * @throws Exception if the callable fails to create the call
     */
    protected void executeRequest(String key, Callable<Call<RawType>> callable, CompletionCallback<T> callback) throws Exception {
        // The callable runs on the caller's thread; if it throws, nothing is recorded as in
        // flight.
        final Call<RawType> call = callable.call();
        // Recorded before enqueue, so the completion callback's removal always follows this put,
        // even when the callback runs immediately.
        inFlightCalls.put(key, call);
        call.enqueue(new RemoteRequestCallback(this, key, callback));
    }

    /**
     * Checks whether data is already cached and is within the staleness window
     *
     * @param key key of the item to be loaded
     * @return true if cached and fresh
     */
    protected boolean isCachedAndFresh(String key) {
        return cacheEntries.containsKey(key) && !isStale(key);
    }

    /**
     * Notify listeners that data at the given key has started to be loaded
     *
     * @param key key of the item to be loaded
     */
    protected void notifyLoadStarted(String key) {
        synchronized (listeners) {
            for (CacheListener<T> listener : listeners) {
                listener.onLoadStarted(key);
            }
        }
    }

    /**
     * Clears all cached entries
     */
    public void evictAll() {
        // In-flight requests are left alone; their results are stored when they complete.
        cacheEntries.clear();
    }

    /**
     * Add a value and timestamp into the cache at a given key
     *
     * @param key   key of the item to be stored
     * @param model data model to store in the cache
     */
    protected void putEntry(String key, T model) {
        // A null key or model is dropped without notice.
        if (key == null || model == null) {
            return;
        }

        cacheEntries.put(key, new DatedValue<>(model));
    }

    public void addListener(CacheListener<T> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    protected void notifyLoadFailed(String key, ApiError error) {
        for (CacheListener<T> listener : listeners) {
            listener.onLoadFailed(key, error);
        }
    }

    protected T getCachedValue(String key) {
        // A null key returns null without touching the map, which does not accept null keys.
        final DatedValue<T> cachedValue = key != null ? cacheEntries.get(key) : null;
        return cachedValue != null ? cachedValue.getValue() : null;
    }

    private boolean isStale(String key) {
        final boolean hasEntry = cacheEntries.containsKey(key);
        if (!hasEntry) {
            return true;
        }

        if (!isExpiryEnabled()) {
            return false;
        }

        final long lastUpdated = cacheEntries.get(key).getTimestamp();
        // Math.abs treats a clock that moved backwards like one that moved forwards. For example,
        // stored at 1,000,000 and now 400,000 gives a delta of 600,000, which is not stale because
        // it must exceed 600,000.
        final long timeDelta = Math.abs(System.currentTimeMillis() - lastUpdated);

        return timeDelta > getExpiryMillis();
    }

    /**
     * Load data from the given service call at the given key.
     * Events subsequently will be fired for item load begin, fail and success.
     * To receive these results add a listener using {@link #addListener(CacheListener)}
     *
     * @param key      unique identifier of this item
     * @param callable call to retrieve the data from a service
     */
    protected void load(String key, Callable<Call<RawType>> callable) {
        loadOrFetch(key, callable, null);
    }

    /**
     * Load or fetch data from a given service call at the given key.
     * If the item exists in the cache and is not stale, this method will execute the given
     * {@link CompletionCallback} with data from the cache.
     * <p/>
     * If the item does not exist or is stale, a new request for the data will be submitted to
     * the Callable provided.  The given callback will then be executed if the request is
     * successful, or provided to the callback as a null value if the request fails.
     * <p/>
     * To receive events, register using {@link #addListener(CacheListener)}.
     *
     * @param key      unique identifier of this item
     * @param callable call to retrieve the data from a service, only called if cache missing or stale
     * @param callback callback that will be executed when the item is found in the cache,
     *                 or when the retrieval request has completed
     */
    protected void loadOrFetch(String key, Callable<Call<RawType>> callable, CompletionCallback<T> callback) {
        if (isCachedAndFresh(key)) {
            // A cache hit notifies listeners and the callback, and no request is made.
            notifyLoaded(key, getCachedValue(key));
            if (callback != null) callback.onComplete(getCachedValue(key));

        } else {
            // Listeners always hear load-started, even when a request is already running.
            notifyLoadStarted(key);

            // When a request for this key is already running, no new one starts; this call's
            // callback waits for that request's result.
            if (isInFlight(key)) {
                if (callback != null) waitingCallbacks.computeIfAbsent(key, k -> new ConcurrentLinkedQueue<>()).add(callback);
                return;
            }

            try {
                executeRequest(key, callable, callback);

            } catch (Exception ex) {
                // If the call cannot be created, listeners get a network failure and the callback
                // completes with null.
                ex.printStackTrace();
                inFlightCalls.remove(key);
                notifyLoadFailed(key, ApiError.networkFailure());
                if (callback != null) callback.onComplete(null);
            }
        }
    }

    /**
     * Completes, with the given value, the callbacks that waited on the request for the given key
     */
    protected void completeWaiting(String key, T value) {
        final Queue<CompletionCallback<T>> waiting = waitingCallbacks.remove(key);
        if (waiting == null) {
            return;
        }

        for (CompletionCallback<T> callback : waiting) {
            callback.onComplete(value);
        }
    }

    /**
     * Store the given raw value in the cache at the given key
     * To receive notification of cache updates implement {@link CacheListener}
     * and register using {@link #addListener(CacheListener)}
     *
     * @param key key of the item to be stored
     * @param raw value to be sanitized and stored
     */
    protected void storeValue(String key, T raw) {
        // sanitize runs before storing. A null result is not stored but is still sent to
        // listeners.
        T product = sanitize(raw);
        putEntry(key, product);
        notifyLoaded(key, product);
    }

    public void removeListener(CacheListener<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
