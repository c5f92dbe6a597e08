package com.ebay.app.watchlist2;

import com.ebay.app.common.models.ad.Ad;

/**
 * Called by WatchlistManager when saving an ad to the cache and to the backend
 * Used to pass param to a callback method (on success or failure the callback can access the ad)
 */
class AddAdTask implements Runnable {
    /**
     * Created by cacheAds. Results go to RemoteAddCallback, not AddAdCallback.
     */
    final WatchlistManager manager;
    final Ad ad;

    AddAdTask(WatchlistManager manager, Ad ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void run() {
        manager.favoritesStore.getFavoritesManager().addFavorite(ad, new RemoteAddCallback(this));
    }
}
