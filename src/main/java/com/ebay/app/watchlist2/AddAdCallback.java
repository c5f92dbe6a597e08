package com.ebay.app.watchlist2;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.favorites.data.managers.FavoritesManager;

/**
 *  callback for adding an ad to the favorites list
 */
class AddAdCallback implements FavoritesManager.FavoriteActionCallback {
    final WatchlistManager manager;
    final boolean cachedWhenSent;

    AddAdCallback(WatchlistManager manager, boolean cachedWhenSent){
        this.manager = manager;
        this.cachedWhenSent = cachedWhenSent;
    }

    @Override
    public void onSuccess(Ad ad) {
        AnalyticsBuilder eventBuilder = new AnalyticsBuilder();
        eventBuilder.withAd(ad);
        // The source position is reported for one add event only and then reset.
        if(manager.pendingAdId != null){
            eventBuilder.appendLabelDetail(String.valueOf(manager.pendingPosition));
            manager.pendingAdId = null;
            manager.pendingPosition = 0;
        }
        eventBuilder.sendEvent("WatchlistAdd");
        // An ad that was cached when the request went out and is missing now was removed meanwhile,
        // so it stays out. One already missing then, as after a refresh that replaced the list while
        // the add waited in the queue, goes back at the top; the check stops it appearing twice.
        if(!cachedWhenSent && !manager.mAdCache.contains(ad)){
            manager.mAdCache.add(0, ad);
            manager.notifyAdAdded(0, ad);
        }
        // runNext runs in both success and failure, so the queue always moves on.
        manager.mRepositoryTaskQueue.runNext();
    }
    @Override
    public void onFailure(Ad ad, ApiError error) {
        if (error.getErrorCode() == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            AnalyticsBuilder eventBuilder = new AnalyticsBuilder();
            eventBuilder.withAd(ad);
            eventBuilder.sendEvent("LoginExpiration");
        }

        // Undoes the insert and count change that addAd made before the server call.
        manager.mAdCache.remove(ad);
        manager.decrementAdCount();
        manager.notifyAdRemoved(ad);
        manager.notifyApiError(error);

        manager.mRepositoryTaskQueue.runNext();
    }
}
