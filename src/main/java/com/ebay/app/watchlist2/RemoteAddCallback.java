package com.ebay.app.watchlist2;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.favorites.data.managers.FavoritesManager;

/**
 * Used when ad is sent to the backend
 */
class RemoteAddCallback implements FavoritesManager.FavoriteActionCallback {
    /**
     * Used by the cacheAds path. Unlike AddAdCallback, a failure does not report the API error.
     */
    final AddAdTask task;

    RemoteAddCallback(AddAdTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Ad savedSearch) {
        // Inserted at the top only if missing, so the ad is never listed twice.
        if(!task.manager.mAdCache.contains(savedSearch)){
            task.manager.mAdCache.add(0, savedSearch);
            task.manager.notifyAdAdded(0, savedSearch);
        }

        task.manager.mRepositoryTaskQueue.runNext();
    }

    /**
     * Remove the favorite ad from cache
     */
    public void removeFromCache(Ad savedSearch) {
        task.manager.mAdCache.remove(savedSearch);
        task.manager.decrementAdCount();
        task.manager.notifyAdRemoved(savedSearch);

        task.manager.mRepositoryTaskQueue.runNext();
    }

    @Override
    public void onFailure(Ad savedSearch, ApiError error) {
        // A failed remote add drops the ad from the cache and lowers the count.
        removeFromCache(savedSearch);
    }
}
