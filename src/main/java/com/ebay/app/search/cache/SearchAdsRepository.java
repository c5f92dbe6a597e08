/*
 * Keeps one process-wide map from SearchParameters to SearchAdsList, so that a repeated search
 * reuses the same list. For categories that AppConfig reports as blocked, the parameters are first
 * rewritten to use the current location ID, and getOrCreate and put both look up that rewritten
 * key. getOrCreate returns an existing list, or makes room and creates a new one. put replaces an
 * entry and destroys the list it displaces. Every change to the map happens while holding the
 * map's own lock.
 */
package com.ebay.app.search.cache;

import android.preference.PreferenceManager;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchAdsRepository {
    /**
     * Static, so all instances share it. The 50 is only the initial capacity; the size limit comes
     * from preferences in evictIfFull.
     */
    private static final Map<SearchParameters, SearchAdsList> cache = new ConcurrentHashMap<>(50);
    private CategoryCache categoryRepository;
    private AppConfig config;

    public SearchAdsRepository() {
        this.config = AppConfig.getInstance();
        this.categoryRepository = CategoryCache.getInstance();
    }

    /**
     * Looks up the category from the parameters and asks AppConfig whether it is blocked.
     */
    private boolean needsLocation(SearchParameters params) {
        return this.config.isCategoryBlocked(this.categoryRepository.getCategory(params.getCategoryId()));
    }

    private SearchParameters withLocation(SearchParameters searchParameters) {
        if (needsLocation(searchParameters)) {
            return new SearchParametersFactory.Builder(searchParameters).setLocationIds(FormatUtils.singletonList(LocationCache.getCurrentLocationId())).build();
        }
        return searchParameters;
    }

    /**
     * Overwrites any existing entry for these parameters without destroying it; getOrCreate calls
     * this only after a miss.
     */
    private SearchAdsList createAndCache(SearchParameters params) {
        SearchAdsList adsList;
        synchronized (cache) {
            adsList = new SearchAdsList(params);
            cache.put(params, adsList);
        }
        return adsList;
    }

    /**
     * The limit comes from the "maxSearchResultRepositories" preference, with 50 as the default.
     */
    private void evictIfFull() {
        int maxRepoCount = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()).getInt("maxSearchResultRepositories", 50);
        synchronized (cache) {
            // Removes entries until there is room for one more. With a limit of 50 and 50 entries,
            // one is removed and destroyed, and the new list brings the count back to 50. The
            // entry removed is the first key the iterator yields, which for ConcurrentHashMap
            // follows the hash layout, not insertion order.
            while (cache.size() >= maxRepoCount) {
                Iterator<SearchParameters> iterator = cache.keySet().iterator();
                cache.remove(iterator.next()).destroy();
            }
        }
    }

    /**
     * The lock is reentrant, so evictIfFull and createAndCache can take it again while it is held
     * here.
     */
    public SearchAdsList getOrCreate(SearchParameters searchParams) {
        SearchParameters params = withLocation(searchParams);
        synchronized (cache) {
            SearchAdsList adsList = cache.get(params);
            if (adsList != null) {
                return adsList;
            }
            evictIfFull();
            adsList = createAndCache(params);
            return adsList;
        }
    }

    /**
     * Always builds a new list around the given delegate; a displaced list is destroyed so that it
     * stops listening to its own delegate.
     */
    public void put(SearchParameters searchParams, SearchAdRepository delegate) {
        SearchParameters params = withLocation(searchParams);
        synchronized (cache) {
            SearchAdsList previous = cache.put(params, new SearchAdsList(params, delegate));
            if (previous != null) {
                previous.destroy();
            }
        }
    }

    /**
     * Leaves this class's map untouched; a new SearchRepositoryManager updates the repositories.
     */
    public void recordSearch(SearchParameters previousSearchParams, SearchParameters newSearchParams, AdList result) {
        new SearchRepositoryManager().updateRepositories(previousSearchParams, newSearchParams, result);
    }
}
