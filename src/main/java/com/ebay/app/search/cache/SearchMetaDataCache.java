package com.ebay.app.search.cache;

import android.text.TextUtils;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.preferences.ObservablePreference;
import com.ebay.app.common.utils.DateProvider;
import com.ebay.app.search.models.MetaDataOption;
import com.ebay.app.search.models.SearchMetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * This cache holds onto a set of category metadata maps, that get retrieved
 * from the API.
 */
public class SearchMetaDataCache {

    /**
     * Lazily created singleton. The default constructor wires a single-thread executor, the
     * default API service and the system clock.
     */
    private static SearchMetaDataCache instance;
    private final static Object lock = new Object();
    //In order to provide a harmless default value.
    private final static SearchMetaData emptyMetaData = new SearchMetaData();

    /**
     * Get the singleton instance of SearchMetaDataCache to use.
     */
    public static SearchMetaDataCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SearchMetaDataCache();
            }
        }

        return instance;
    }

    final EbayApiService apiService;
    // if cache age exceeds this relative to current time,
    // we will consider data expired
    // (TTL for entire cache - for now we don't care about individual category ages)
    static final long cacheTtlMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);

    private final Set<MetaDataListener> listeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<MetaDataListener, Boolean>()));
    // progress listeners use a different interface
    private final Set<ApiResultView> progressListeners =
            Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<ApiResultView, Boolean>()));

    private Hashtable<String, SearchMetaData> cache = new Hashtable<>();
    private long lastFetchTime = 0;
    /**
     * Keys with a fetch in flight. startFetch skips keys already listed, so repeated requests for
     * one key queue only one task.
     */
    final List<String> pendingKeys = new ArrayList<>();
    private ObservablePreference<SearchMetaData> persistedMetaData;
    private Executor executor;
    private DateProvider clock;

    /**
     * Lets the executor, API service and clock be supplied. The instance initializer below still
     * sets up the persisted preference.
     */
    SearchMetaDataCache(Executor executor, EbayApiService apiService, DateProvider clock) {
        this.executor = executor;
        this.apiService = apiService;
        this.clock = clock;
    }

    private SearchMetaDataCache() {
        this(Executors.newSingleThreadExecutor(), ApiServiceImpl.getDefaultInstance(), new DateProvider.SystemDateProvider());
    }

    {
        // The initializer runs for both constructors. Its default object is compared by reference
        // in getDefaultMetaData.
        SearchMetaData defaultMetaData = emptyMetaData;
        persistedMetaData = new ObservablePreference<SearchMetaData>("ROOT_SEARCH_METADATA", defaultMetaData);
    }

    private boolean isCacheExpired() {
        // Expired when the last fetch started more than the TTL before the clock's now. With
        // lastFetchTime 1,000,000 and now 4,700,000, 1,000,000 < 1,100,000, so the cache is
        // expired. The initial 0 makes the first request count as expired.
        return lastFetchTime < clock.get().getTime() - cacheTtlMillis;
    }

    void notifyError(ApiError apiError) {
        synchronized (progressListeners) {
            for (ApiResultView progressListener : progressListeners) {
                progressListener.onCapiError(apiError);
            }
        }
    }

    private void notifyMetaDataLoaded(String categoryId, SearchMetaData metaData) {
        synchronized (listeners) {
            for (MetaDataListener l : listeners) {
                l.onMetaDataLoaded(categoryId, metaData);
            }
        }
    }

    void notifyProgress(boolean progress) {
        synchronized (progressListeners) {
            for (ApiResultView progressListener : progressListeners) {
                if (progress) {
                    progressListener.showProgress();
                } else {
                    progressListener.hideProgress();
                }
            }
        }
    }

    /**
     * Get the metadata of the root category from the cache.
     * If it is not cached, fall back to the copy persisted in shared preferences.
     *
     * @return the root metadata, or null if none is available.
     */
    public SearchMetaData getDefaultMetaData() {
        // Tries the in-memory root entry first, then the copy persisted by putCache.
        SearchMetaData metaData = getCachedMetaData(CategoryCache.getRootCategoryId());
        if (metaData == null) {
            metaData = persistedMetaData.getValue();
        }
        // Only the default object itself maps to null, because the comparison is by reference.
        if (metaData == emptyMetaData) {
            metaData = null;
        }

        return metaData;
    }

    /**
     * Request the metadata for the given tree.
     *
     * @param categoryId the category to get metadata for.
     */
    public void requestMetaData(String categoryId) {
        if (categoryId == null) {
            // A null category means the root category.
            categoryId = CategoryCache.getRootCategoryId();
        }
        // Expiry is global. Once it passes, any request refetches, even for keys that are cached.
        // The timestamp is reset when a fetch starts, not when it completes.
        if (isCacheExpired() || !cache.containsKey(categoryId)) {

            // Progress is shown even when startFetch skips a key that is already pending.
            notifyProgress(true);
            lastFetchTime = clock.get().getTime();
            startFetch(categoryId);
        } else {
            notifyMetaDataLoaded(categoryId, cache.get(categoryId));
        }
    }

    /**
     * Retrieve metadata for the selected category.
     * This method is not guaranteed to return non-null meta data objects, so caution is advised.
     */
    public SearchMetaData getMetaData(String categoryId) {
        SearchMetaData metaData;

        // The root id goes through getDefaultMetaData, so the persisted copy can serve it when
        // memory is empty.
        if (categoryId == null || CategoryCache.getRootCategoryId().equals(categoryId)) {
            metaData = getDefaultMetaData();
        } else {
            metaData = getCachedMetaData(categoryId);
        }

        return metaData;
    }

    /**
     * Get the value label for the provided key and code for the provided category.
     *
     * @param categoryId    category to check for label.
     * @param attributeName code for the attribute.
     * @param code          of the value to get the label.
     * @return label for value.  null if not explicitly understood.
     */
    public String getValueLabel(String categoryId, String attributeName, String code) {
        SearchMetaData metaData = getMetaData(categoryId);
        if (metaData == null) {
            return null;
        }
        // Returns the label of the first matching value in the first attribute with that name.
        for (RawCapiAttribute attr : metaData.attributesList) {
            if (attr.name.equals(attributeName)) {
                for (SupportedValue supportedValue : (attr.supportedValues)) {
                    if (supportedValue.value.equals(code)) {
                        return supportedValue.localizedLabel;
                    }
                }
            }

        }

        // nothing found
        return null;
    }

    /**
     * Add a single piece of metadata to the cache, under the given category
     * tree.
     *
     * @param orSearchTermId Or Search term ID
     * @param metaData       to cache.
     */
    final void onFetchComplete(String orSearchTermId, SearchMetaData metaData) {

        if (metaData != null) {
            // Only this key is sanitized. It happens before caching, so the cache, the persisted
            // copy and listeners all see the same sanitized object.
            if (orSearchTermId.equals("55555")) {
                sanitize(metaData);
            }

            putCache(orSearchTermId, metaData);

            notifyMetaDataLoaded(orSearchTermId, metaData);
            notifyProgress(false);
        }
    }

    /**
     * Remove the price sort types and disable the price search params.
     */
    private void sanitize(SearchMetaData metaData) {
        if (metaData != null) {
            if (metaData.sortTypes != null) {
                List<SupportedValue> toRemove = new ArrayList<>();
                // Matches are collected first and removed afterwards, so the list is not changed
                // while it is being iterated.
                for (SupportedValue value : metaData.sortTypes.supportedValues) {
                    if ("PRICE_ASCENDING".equals(value.value) || "PRICE_DESCENDING".equals(value.value)) {
                        toRemove.add(value);
                    }
                }
                metaData.sortTypes.supportedValues.removeAll(toRemove);
            }

            MetaDataOption maxPrice = metaData.maxPrice;
            MetaDataOption minPrice = metaData.minPrice;
            // Both price options must be present. If either is missing, neither is changed.
            if (maxPrice != null && minPrice != null) {
                maxPrice.searchParam = "unsupported";
                minPrice.searchParam = "unsupported";
            }
        }
    }

    /**
     * Remove a listener from this instance's list.
     */
    public void removeListener(MetaDataListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Remove a listener from this instance's list of progress listeners.
     */
    public void removeProgressListener(ApiResultView listener) {
        synchronized (progressListeners) {
            progressListeners.remove(listener);
        }
    }

    /**
     * Retrieve meta data from the cache.  Returns null if the categoryID is empty or not cached.
     */
    private SearchMetaData getCachedMetaData(String categoryID) {
        // A null or empty id returns null without reaching the Hashtable, which throws on a null
        // key.
        return !TextUtils.isEmpty(categoryID) ? cache.get(categoryID) : null;
    }

    /**
     * Store metadata in the cache.
     */
    private void putCache(String searchTermId, SearchMetaData metaData) {
        cache.put(searchTermId, metaData);
        // Only root metadata is persisted, which is what getDefaultMetaData falls back to.
        if (searchTermId.equals(CategoryCache.getRootCategoryId())) {
            persistedMetaData.save(metaData).subscribe();
        }
    }



    private void startFetch(String metaDataKey) {
        if (!pendingKeys.contains(metaDataKey)) {
            pendingKeys.add(metaDataKey);
            executor.execute(new MetaDataFetchTask(this, metaDataKey));
        }
    }

    /**
     * Add a listener to this instance, which will be notified by event callback.
     */
    public void addListener(MetaDataListener listener) {
        synchronized (listeners) {
            // The check runs under the set's own lock, matching the lock used while notifying.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Add a listener to this instance, which will be notified by progress callback.
     */
    public void addProgressListener(ApiResultView listener) {
        synchronized (progressListeners) {
            if (!progressListeners.contains(listener)) {
                progressListeners.add(listener);
            }
        }
    }

    /**
     * Defines the callbacks for this class.
     */
    public interface MetaDataListener {
        void onMetaDataLoaded(String categoryId, SearchMetaData metaData);
    }
}
