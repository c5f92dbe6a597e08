/*
 * Resets app-wide cached data in one pass when run. It overwrites the stored category and location
 * ETags, clears or destroys the watchlist, my-ads, search, recent-search, category, location,
 * post-metadata and delete-reason holders, and asks the saved-search notifier to reload.
 */
package com.ebay.app.common.utils;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.category.CategoryJsonSource;
import com.ebay.app.category.CategoryPostMetadataCache;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.LocationStore;
import com.ebay.app.myAds.repositories.DeleteReasonRepository;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.recentsearch.store.RecentSearchStore;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;
import com.ebay.app.search.cache.SearchRepositoryManager;
import com.ebay.app.watchlist.store.WatchlistStore;
import com.ebay.app.watchlist2.WatchlistManager;

final class AppTeardownTask implements Runnable {

    @Override
    public void run() {
        //clear app caches
        ETagStore eTagStore = new ETagStore();
        eTagStore.setCategoriesETag("");
        eTagStore.setLocationsETag("");
        WatchlistStore.getInstance().clearAll();
        WatchlistManager.getInstance().destroy();
        MyAdsRepository.getInstance().destroy();
        SavedSearchNotifier.getInstance().reload();
        (new SearchRepositoryManager()).clearAll();
        (new RecentSearchStore()).clear();
        CategoryCache.getInstance().clear();
        // The category and location stores are cleared through a freshly created instance rather
        // than a shared singleton, next to their in-memory caches.
        new CategoryJsonSource().clear();
        LocationCache.getInstance().clear();
        new LocationStore().clear();
        CategoryPostMetadataCache.getInstance().clearCache();
        DeleteReasonRepository.getInstance().clearCache();
    }
}
