/*
 * Handles the server's answer to an AddAdTask, which cacheAds queues. On success the ad is put at
 * the top of the manager's cache if it is not already there; on failure it is taken out again.
 * Both paths call runNext, so the task queue moves on.
 */
package com.ebay.app.watchlist2;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.favorites.data.managers.FavoritesManager;

/**
 * Used when ad is sent to the backend
 */
class RemoteAddCallback implements FavoritesManager.FavoriteActionCallback {
    final AddAdTask task;

    RemoteAddCallback(AddAdTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Ad ad) {
        // cacheAds has normally inserted the ad already, so this check keeps it from appearing
        // twice.
        if(!task.manager.mAdCache.contains(ad)){
            task.manager.mAdCache.add(0, ad);
            task.manager.notifyAdAdded(0, ad);
        }

        task.manager.mRepositoryTaskQueue.runNext();
    }

    /**
     * Remove the favorite ad from cache
     */
    public void removeFromCache(Ad ad) {
        task.manager.mAdCache.remove(ad);
        task.manager.decrementAdCount();
        task.manager.notifyAdRemoved(ad);

        task.manager.mRepositoryTaskQueue.runNext();
    }

    @Override
    public void onFailure(Ad ad, ApiError error) {
        removeFromCache(ad);
    }
}
