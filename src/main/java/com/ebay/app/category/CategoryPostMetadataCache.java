package com.ebay.app.category;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.utils.DateProvider;
import com.ebay.app.postAd.events.PostMetadataFetchSuccessEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Caches post metadata per category id for one hour and deduplicates fetches that are in flight.
 */
public class CategoryPostMetadataCache {
    /**
     * Equals 3,600,000 ms.
     */
    static final long CACHE_DURATION_MS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);

    /* package private */

    static final Map<String, CachedMetadata> cache = new ConcurrentHashMap<>();

    private static CategoryPostMetadataCache instance = null;

    /**
     * Guarded by synchronizing on the set itself in isPending, markPending and clearPending.
     */
    private Set<String> pendingIds = new HashSet<>();

    private EbayApiService categoryApi;
    private DateProvider clock;
    EventBus eventBus;

    private CategoryPostMetadataCache () {
        this(ApiServiceImpl.getDefaultInstance(), new DateProvider.SystemDateProvider(), EventBus.getDefault());
    }

    public static CategoryPostMetadataCache getInstance() {
        if (instance == null) {
            instance = new CategoryPostMetadataCache();
        }
        return instance;
    }

    private boolean isPending(String categoryId) {
        boolean pending = false;
        synchronized (pendingIds) {
           pending = pendingIds.contains(categoryId);
        }
        return pending;
    }

    private void markPending(String categoryId) {
        synchronized (pendingIds) {
            pendingIds.add(categoryId);
        }
    }

    CategoryPostMetadataCache(EbayApiService api, DateProvider clock, EventBus eventBus) {
        this.categoryApi = api;
        this.clock = clock;
        this.eventBus = eventBus;
    }

    /** Gets cached category metadata, if it exists.
     *
     * @param categoryId the id of the desired category metadata.
     * @return the metadata, or null if not cached.
     */
    public CategoryPostMetadata getMetadata(String categoryId) {
        // Guard against case that categoryID is null as ConcurrentHashMap doesn't accept null key
        if (categoryId != null && cache.containsKey(categoryId)) {
            // Callers receive a clone rather than the stored metadata.
            return cache.get(categoryId).metadata.clone();
        }
        return null;
    }

    final void clearPending(String categoryId) {
        synchronized (pendingIds) {
            pendingIds.remove(categoryId);
        }
    }

    /** Requests metadata for a given category.
     *
     * When the metadata returns, PostMetadataFetchSuccessEvent will be posted.
     *
     * @param categoryId the id of the desired category metadata.
     */
    public void requestMetadata(String categoryId) {
        // categoryId must not be null. HashSet accepts a null id, but ConcurrentHashMap.get throws
        // on a null key.
        if (isPending(categoryId)) {
            // don't do anything if we're already asking for it
        } else {
            CachedMetadata cached = cache.get(categoryId);
            if (cached == null || isExpired(cached)) {
                // The id is marked before enqueueing. The callback clears it on both success and
                // failure.
                markPending(categoryId);
                categoryApi.getCategoryMetaDataForPost(categoryId).enqueue(new MetadataFetchCallback(this, categoryId));
            } else {
                eventBus.post(new PostMetadataFetchSuccessEvent(cached.metadata.clone()));
            }
        }
    }

    public void clearCache() {
        // In-flight fetches are unaffected and will still store their results afterwards.
        cache.clear();
    }

    private boolean isExpired(CachedMetadata cached) {
        // Expired once older than CACHE_DURATION_MS. With fetchedAt at 0 and now at 3,600,001, the
        // check is 0 < 1, so the entry is expired. At exactly 3,600,000 it is not.
        return (cached.fetchedAt.getTime() < clock.get().getTime() - CACHE_DURATION_MS);
    }

    /**
     * Inner, not static, so it can read the owner's clock. fetchedAt is stamped when the response
     * is stored, not when the request was sent.
     */
    class CachedMetadata {
        CategoryPostMetadata metadata;
        Date fetchedAt;

        CachedMetadata(CategoryPostMetadata metadata) {
            this.metadata = metadata;
            this.fetchedAt = clock.get();
        }
    }
}
