/*
 * Caches search suggestions on top of IdentityCache under string keys and trims them in the order
 * they were least recently stored. fetchSuggestions builds a key in the form "url,prefix", trims
 * the cache to 499 entries, and queues a SuggestionTask around a DeferredCallback. load answers
 * from a fresh cached value, or asks the SearchSuggestionsLoader unless a call for that key is
 * already in flight. SuggestionCallback hands the result to storeValue and clears the in-flight
 * mark. Both success notifications and failures call runNext on the request queue.
 */
package com.ebay.app.search.cache;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.IdentityCache;
import com.ebay.app.cache.sync.RunnableTask;
import com.ebay.app.cache.sync.TaskQueue;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.saveSearchReminder.SearchSuggestionsLoader;
import com.ebay.app.search.models.SearchSuggestions;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsCache extends IdentityCache {
    private static final Object lock = new Object();
    private static SearchSuggestionsCache instance;
    /**
     * Keys in store order, with the oldest at index 0; storeSuggestions moves a key to the end and
     * evictOldest removes from the front.
     */
    List<String> recentKeys = new ArrayList<>();
    private TaskQueue requestQueue = new TaskQueue();
    /**
     * The field initializer runs for both constructors, so each instance gets its loader from
     * AppConfig.
     */
    private SearchSuggestionsLoader api = AppConfig.getInstance().createSearchSuggestionsLoader();
    /**
     * Passed to the loader with every request.
     */
    private EbayApiService store;

    /**
     * Equality and hash use only the key, so two tasks for the same scoped key compare equal.
     */
    private class SuggestionTask extends RunnableTask {
        private String key;

        SuggestionTask(String key, Runnable task) {
            super(task);
            this.key = key;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SuggestionTask)) {
                return false;
            }
            SuggestionTask other = (SuggestionTask) obj;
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
     * Both paths clear the in-flight mark for the key. On failure the mark is cleared before
     * notifyLoadFailed, which then calls runNext.
     */
    private class SuggestionCallback extends ApiCallback<SearchSuggestions> {
        private final String key;

        SuggestionCallback(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(SearchSuggestions result) {
            SearchSuggestionsCache.this.storeValue(this.key, result);
            SearchSuggestionsCache.this.inFlightCalls.remove(this.key);
        }

        @Override
        public void onFail(ApiError error) {
            SearchSuggestionsCache.this.inFlightCalls.remove(this.key);
            SearchSuggestionsCache.this.notifyLoadFailed(this.key, error);
        }
    }

    public static SearchSuggestionsCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SearchSuggestionsCache();
            }
        }
        return instance;
    }

    private SearchSuggestionsCache() {
        this(ApiServiceImpl.getDefaultInstance());
    }

    /**
     * Removes from the front until fewer than 500 remain, so 500 keys become 499. It deletes from
     * cacheEntries directly, not through evict.
     */
    private void evictOldest() {
        while (this.recentKeys.size() >= 500) {
            String oldest = this.recentKeys.remove(0);
            this.cacheEntries.remove(oldest);
        }
    }

    /**
     * Joins with a comma in argument order; fetchSuggestions passes the URL first, so makeKey("u",
     * "shoes") gives "u,shoes".
     */
    private String makeKey(String prefix, String searchKeyword) {
        return prefix + "," + searchKeyword;
    }

    /**
     * Cuts at the last comma: "u,shoes" becomes "u" and "a,b,c" becomes "a,b", while a key with no
     * comma comes back unchanged.
     */
    private String stripLastSegment(String key) {
        int end = key.lastIndexOf(",");
        if (end <= -1 || end >= key.length()) {
            return key;
        }
        return key.substring(0, end);
    }

    /**
     * Routes the base load-complete hook through cacheSuggestions, which notifies under the
     * stripped key and calls runNext.
     */
    @Override
    protected void notifyLoaded(String key, Object value) {
        cacheSuggestions(key, (SearchSuggestions) value);
    }

    @Override
    protected Object sanitize(Object rawValue) {
        SearchSuggestions suggestions = (SearchSuggestions) rawValue;
        processSuggestions(suggestions);
        return suggestions;
    }

    /**
     * Routes every store through storeSuggestions so that recentKeys records the store order.
     */
    @Override
    protected void putEntry(String key, Object value) {
        storeSuggestions(key, (SearchSuggestions) value);
    }

    @Override
    protected boolean isCachedAndFresh(String prefix) {
        return super.isCachedAndFresh(prefix);
    }

    SearchSuggestionsCache(EbayApiService store) {
        this.store = store;
    }

    /**
     * Removing the key before adding it moves a stored-again key to the newest position instead of
     * listing it twice.
     */
    protected void storeSuggestions(String key, SearchSuggestions value) {
        this.recentKeys.remove(key);
        this.recentKeys.add(key);
        super.putEntry(key, value);
    }

    protected SearchSuggestions processSuggestions(SearchSuggestions rawValue) {
        return rawValue;
    }

    @Override
    protected void notifyLoadFailed(String key, ApiError error) {
        super.notifyLoadFailed(key, error);
        this.requestQueue.runNext();
    }

    /**
     * Listeners are notified under the key with its last segment stripped, not the key that was
     * given.
     */
    protected void cacheSuggestions(String key, SearchSuggestions result) {
        super.notifyLoaded(stripLastSegment(key), result);
        this.requestQueue.runNext();
    }

    /**
     * The cache is trimmed before the task is queued, so the trim happens even if the task never
     * runs.
     */
    public void fetchSuggestions(String prefix, String url) {
        String scopedKey = makeKey(url, prefix);
        evictOldest();
        this.requestQueue.submit(new SuggestionTask(scopedKey, new DeferredCallback(this, prefix, scopedKey, url)));
    }

    /**
     * A fresh cached value is delivered at once with no network call. Otherwise the load start is
     * always reported, but a request is sent only when no call for this key is in flight. The
     * loader also receives inFlightCalls, and SuggestionCallback clears the key from it when the
     * call ends.
     */
    final void load(String prefix, Boolean isGuest, String searchKeyword, String version) {
        if (isCachedAndFresh(prefix)) {
            cacheSuggestions(prefix, (SearchSuggestions) getCachedValue(prefix));
        } else {
            notifyLoadStarted(prefix);
            if (!this.inFlightCalls.containsKey(prefix)) {
                this.api.requestSuggestions(prefix, 10, isGuest, searchKeyword, version, new SuggestionCallback(prefix), this.store, this.inFlightCalls);
            }
        }
    }
}
