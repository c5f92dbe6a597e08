/*
 * Handles the server's answer to a DeleteAdTask. The manager has already removed the ad locally,
 * so on failure the ad is put back at its old position and listeners hear of the error. Both paths
 * advance the queue.
 */
package com.ebay.app.watchlist2;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.favorites.data.managers.FavoritesManager;

/**
 * Used when removing an ad from the watchlist list fails
 */
class UndoDeleteCallback implements FavoritesManager.FavoriteActionCallback {
    final DeleteAdTask task;

    UndoDeleteCallback(DeleteAdTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Ad ad) {
        AnalyticsBuilder eventBuilder = new AnalyticsBuilder();
        eventBuilder.withAd(ad);
        eventBuilder.sendEvent("WatchlistRemove");

        task.manager.mRepositoryTaskQueue.runNext();
    }

    @Override
    public void onFailure(Ad ad, ApiError error) {
        if (error.getErrorCode() == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            AnalyticsBuilder eventBuilder = new AnalyticsBuilder();
            eventBuilder.withAd(ad);
            eventBuilder.sendEvent("LoginExpiration");
        }
        // remove failed - add back to list
        if (task.position <= task.manager.getCurrentSize()) {
            task.manager.mAdCache.add(task.position, ad);
        } else {
            task.manager.mAdCache.add(ad);
        }
        task.manager.incrementAdCount();
        // The real index is looked up again, because the ad may have been appended rather than
        // placed at task.position.
        task.manager.notifyAdAdded(task.manager.mAdCache.indexOf(ad), ad);
        task.manager.notifyApiError(error);

        task.manager.mRepositoryTaskQueue.runNext();
    }
}
