/*
 * Caches AdList results on top of IdentityCache, keyed by a string such as the user ID that
 * loadUserAdCount receives, and gives each key a one-hour lifetime. loadUserAdCount puts a keyed
 * task on the request queue. When the task runs, UserAdCountTask calls load, which evicts an
 * expired entry before passing the request to the base load. Each stored entry gets a timestamp
 * through the putEntry override, and both a finished load and a failed load call runNext on the
 * queue. getInstance lazily creates one shared instance that uses the default API service.
 */
package com.ebay.app.search.cache;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.IdentityCache;
import com.ebay.app.cache.sync.RunnableTask;
import com.ebay.app.cache.sync.TaskQueue;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.auth.ApiError;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class AdListCache extends IdentityCache {
    /**
     * Guards creation of the singleton in getInstance.
     */
    private static final Object lock = new Object();
    private static AdListCache instance;
    /**
     * One hour in milliseconds, 3,600,000; isExpired measures each key's stored time against it.
     */
    private static final long ttlMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
    /**
     * Maps each cached key to the System.currentTimeMillis() value from its last store; evict
     * removes the key again so this map and the cache stay in step.
     */
    private ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();
    /**
     * Holds the requests that loadUserAdCount submits; cacheAdList and notifyLoadFailed call
     * runNext on it.
     */
    private TaskQueue requestQueue = new TaskQueue();
    final EbayApiService api;

    /**
     * Equality and hash use only the key, so two tasks for the same postfix compare equal whatever
     * Runnable they wrap.
     */
    private class KeyedAdListTask extends RunnableTask {
        private String key;

        KeyedAdListTask(String key, Runnable task) {
            super(task);
            this.key = key;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof KeyedAdListTask)) {
                return false;
            }
            KeyedAdListTask other = (KeyedAdListTask) obj;
            // A null key equals only another null key.
            if (this.key != null) {
                result = this.key.equals(other.key);
            } else if (other.key == null) {
                result = true;
            }
            return result;
        }

        @Override
        public int hashCode() {
            return this.key != null ? this.key.hashCode() : 0;
        }
    }

    /**
     * Creation happens inside the lock, so concurrent first calls still build only one instance.
     */
    public static AdListCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new AdListCache();
            }
        }
        return instance;
    }

    private AdListCache() {
        this(ApiServiceImpl.getDefaultInstance());
    }

    /**
     * Package-private so that callers can supply the API service; UserAdCountCallable reads it
     * through the api field.
     */
    AdListCache(EbayApiService service) {
        this.api = service;
    }

    /**
     * Returns false for a null key or a key with no timestamp, so such entries never expire here.
     */
    private boolean isExpired(String postfix) {
        if (postfix == null || !this.timestamps.containsKey(postfix)) {
            return false;
        }
        Long timestamp = this.timestamps.get(postfix);
        // Strictly older than the TTL: a key stored at t=0 is still fresh at now=3,600,000 (0 < 0
        // is false) and expired at 3,600,001.
        if (timestamp.longValue() < System.currentTimeMillis() - ttlMillis) {
            return true;
        }
        return false;
    }

    /**
     * Passes the value to processAdList but returns the original object, so an override of
     * processAdList has effect only by changing the list in place.
     */
    @Override
    protected Object sanitize(Object rawValue) {
        AdList adList = (AdList) rawValue;
        processAdList(adList);
        return adList;
    }

    /**
     * Routes the base load-complete hook through cacheAdList so that every completion also
     * advances the request queue.
     */
    @Override
    protected void notifyLoaded(String key, Object value) {
        cacheAdList(key, (AdList) value);
    }

    /**
     * A null postfix is ignored and queues nothing.
     */
    public void loadUserAdCount(String postfix) {
        if (postfix != null) {
            this.requestQueue.submit(new KeyedAdListTask(postfix, new UserAdCountTask(this, postfix)));
        }
    }

    /**
     * Records the store time before the base stores the entry, so every cached AdList has a
     * timestamp for isExpired.
     */
    @Override
    protected void putEntry(String key, Object value) {
        storeTimestamp(key, (AdList) value);
    }

    /**
     * Notifies listeners through the base class first, then calls runNext on the request queue.
     */
    protected void cacheAdList(String key, AdList result) {
        super.notifyLoaded(key, result);
        this.requestQueue.runNext();
    }

    protected void storeTimestamp(String key, AdList result) {
        this.timestamps.put(key, System.currentTimeMillis());
        super.putEntry(key, result);
    }

    protected AdList processAdList(AdList rawValue) {
        return rawValue;
    }

    /**
     * Failure also calls runNext, so the queue is advanced on both success and failure.
     */
    @Override
    protected void notifyLoadFailed(String key, ApiError error) {
        super.notifyLoadFailed(key, error);
        this.requestQueue.runNext();
    }

    /**
     * Removes an entry past its TTL, together with its timestamp, before delegating to the base
     * load.
     */
    @Override
    protected void load(String postfix, Callable apiRequester) {
        if (isExpired(postfix)) {
            evict(postfix);
        }
        super.load(postfix, apiRequester);
    }

    /**
     * Drops the timestamp before the base entry, so a later isExpired on this key returns false.
     */
    @Override
    protected void evict(String key) {
        this.timestamps.remove(key);
        super.evict(key);
    }
}
