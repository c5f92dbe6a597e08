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

    AddAdCallback(WatchlistManager manager){
        this.manager = manager;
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
        // addAd may already have put this ad at the top. The check stops it appearing twice.
        if(!manager.mAdCache.contains(ad)){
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
