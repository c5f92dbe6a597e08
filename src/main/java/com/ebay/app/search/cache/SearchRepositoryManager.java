/*
 * Caches SearchAdRepository instances and extended-search spec repositories in static collections
 * shared by every manager instance, keyed by SearchParameters. getRepository first narrows the
 * parameters to the current location for blocked categories, then returns a matching repository or
 * evicts the oldest entries and creates one through SearchRepositoryFactory. The repository list
 * keeps insertion order, so eviction is first in, first out, while the spec map gives no order.
 * updateRepositories re-keys results after a search is redirected. Every mutation synchronizes on
 * the collection it changes.
 */
package com.ebay.app.search.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.util.Pair;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchRepositoryManager  {
    /**
     * Static, so all managers share it; index 0 is the oldest entry and the first evicted.
     */
    private static final List<Pair<SearchParameters, SearchAdRepository>> repositoryEntries = new ArrayList<>(50);
    private SearchRepositoryFactory repositoryFactory = new SearchRepositoryFactory();
    /**
     * Also static and shared; its iteration order is unrelated to insertion, so eviction drops
     * whichever key iterates first.
     */
    private static final Map<SearchParameters, ExtendedSearchAdRepository> specCache = new ConcurrentHashMap<>(50);
    private AppConfig config;
    private CategoryCache categoryManager;

    public SearchRepositoryManager() {
        config = AppConfig.getInstance();
        categoryManager = CategoryCache.getInstance();
    }

    /**
     * A category the config marks blocked is treated as local.
     */
    private boolean isLocalCategory(SearchParameters searchParameters) {
        String categoryId = searchParameters.getCategoryId();
        Category category = categoryManager.getCategory(categoryId);
        return config.isCategoryBlocked(category);
    }

    /**
     * For such categories the location list becomes the current location alone, so different
     * location choices share one repository; other parameters pass through unchanged.
     */
    private SearchParameters applyLocationFilter(SearchParameters searchParameters) {
        return isLocalCategory(searchParameters)
                ? new SearchParametersFactory.Builder(searchParameters)
                .setLocationIds(FormatUtils.singletonList(LocationCache.getCurrentLocationId()))
                .build()
                : searchParameters;
    }

    /**
     * Appends without checking for an existing key, so callers look it up first; the lock is
     * reentrant, so calling it while already holding repositoryEntries is fine.
     */
    private SearchAdRepository createAndCacheRepository(SearchParameters searchParameters) {
        synchronized (repositoryEntries) {
            SearchAdRepository repository = repositoryFactory.createRepository(searchParameters);
            Pair<SearchParameters, SearchAdRepository> repositoryEntry = new Pair<>(searchParameters, repository);
            repositoryEntries.add(repositoryEntry);
            return repository;
        }
    }

    /**
     * First match by equals wins; its only caller already holds the lock.
     */
    private SearchAdRepository findRepository(SearchParameters searchParameters) {
        for (Pair<SearchParameters, SearchAdRepository> repositoryEntry : repositoryEntries) {
            if (repositoryEntry.first.equals(searchParameters)) {
                return  repositoryEntry.second;
            }
        }
        return null;
    }

    public SearchAdRepository getRepository(SearchParameters searchParameters) {
        searchParameters = applyLocationFilter(searchParameters);

        SearchAdRepository repository;
        synchronized (repositoryEntries) {
            // Lookup, eviction and creation share one lock so two threads cannot both create the
            // same key.
            if ((repository = findRepository(searchParameters)) != null) {
                return repository;
            }
            evictExcessRepositories();
            return createAndCacheRepository(searchParameters);
        }
    }

    private void evictExcessRepositories() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance());
        // Limit read from the default shared preferences, 50 when unset.
        int size = preferences.getInt("maxSearchResultRepositories", 50);

        synchronized (repositoryEntries) {
            // Using >= makes room for the entry about to be added: with a limit of 50 and 50
            // entries, one is removed and destroyed, leaving 49.
            while (repositoryEntries.size() >= size) {
                Pair<SearchParameters, SearchAdRepository> repositoryEntry = repositoryEntries.remove(0);
                if (repositoryEntry != null && repositoryEntry.second != null ) {
                    repositoryEntry.second.destroy();
                }
            }
        }
        synchronized (specCache) {
            // Spec entries are trimmed to the same limit, but only here when a repository is
            // created, and they are dropped without any destroy call.
            while (specCache.size() >= size) {
                Iterator<SearchParameters> iterator = specCache.keySet().iterator();
                SearchParameters spec = iterator.next();
                specCache.remove(spec);
            }
        }
    }

    public void replaceRepository(SearchParameters searchParameters, SearchAdRepository repository) {
        // Filtered like getRepository so keys match; only the first matching entry is replaced,
        // and nothing is added when none matches.
        searchParameters = applyLocationFilter(searchParameters);
        synchronized (repositoryEntries) {
            for (int i = 0; i < repositoryEntries.size(); i++) {
                if (repositoryEntries.get(i).first.equals(searchParameters)) {
                    repositoryEntries.set(i, new Pair<>(searchParameters, repository));
                    break;
                }
            }
        }
    }

    public void clearAll() {
        synchronized (repositoryEntries) {
            repositoryEntries.clear();
        }
        synchronized (specCache) {
            specCache.clear();
        }
    }

    /**
     * Parameters are used as given, without the location filter; a miss caches a new spec built
     * from currentQuerySpec.
     */
    public ExtendedSearchAdRepository getSpecState(SearchParameters params, ExtendedSearchQuerySpec currentQuerySpec) {
        synchronized (specCache) {
            ExtendedSearchAdRepository spec = specCache.get(params);
            if (spec == null) {
                spec = createAndCacheSpecState(params, currentQuerySpec);
            }
            return spec;
        }
    }

    public void updateRepositories(SearchParameters previousSearchParameters, SearchParameters newSearchParameters, AdList adList) {
        synchronized (repositoryEntries) {
            // Entries for the old parameters are dropped without destroy; every entry matching the
            // new parameters then receives the results, or a new repository is created for them,
            // with no eviction on this path.
            for (Iterator<Pair<SearchParameters, SearchAdRepository>> iterator = repositoryEntries.iterator(); iterator.hasNext(); ) {
                Pair<SearchParameters, SearchAdRepository> repositoryEntry = iterator.next();
                if (repositoryEntry.first.equals(previousSearchParameters)) {
                    iterator.remove();
                }
            }
            boolean newParametersFound = false;
            for (Pair<SearchParameters, SearchAdRepository> repositoryEntry : repositoryEntries) {
                if (repositoryEntry.first.equals(newSearchParameters)) {
                    newParametersFound = true;
                    repositoryEntry.second.onSearchResults(adList);
                }
            }
            if (!newParametersFound) {
                SearchAdRepository newRepository = createAndCacheRepository(newSearchParameters);
                newRepository.onSearchResults(adList);
            }
        }
    }

    /**
     * Overwrites any spec already cached for these parameters; SearchCallback.onSuccess calls this
     * on a fresh manager, which works because the map is static.
     */
    public ExtendedSearchAdRepository createAndCacheSpecState(SearchParameters params, ExtendedSearchQuerySpec specState) {
        synchronized (specCache) {
            ExtendedSearchAdRepository spec = repositoryFactory.createSpecState(params, specState);
            specCache.put(params, spec);
            return spec;
        }
    }
}
