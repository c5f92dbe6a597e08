/*
 * Passes the result of a favorites page load back to the manager: a list goes to its
 * cache-and-notify path, and an error to its network-error handler.
 */
package com.ebay.app.watchlist2;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.favorites.data.managers.FavoritesManager;

/**
 * callback for retrieving the list of favorited ads
 */
class WatchlistSyncCallback implements FavoritesManager.FavoritesListCallback {
    final WatchlistManager manager;

    WatchlistSyncCallback(WatchlistManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(AdList result) {
        manager.cacheAndNotifyListeners(result);
    }

    @Override
    public void onFailure(ApiError apiError) {
        manager.onNetworkErrorWhileRetrievingAds(apiError);
    }
}
