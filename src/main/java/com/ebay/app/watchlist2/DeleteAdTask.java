package com.ebay.app.watchlist2;

import com.ebay.app.common.models.ad.Ad;

/**
 * Called by WatchlistManager when deleting an ad from the cache and from the backend
 * Used to pass param to a callback method (on success or failure the callback can access the ad)
 */
class DeleteAdTask implements Runnable{
    final WatchlistManager manager;
    final Ad ad;
    /**
     * The index before removal. It is used only to restore the ad if the server remove fails.
     */
    final int position;

    DeleteAdTask(WatchlistManager manager, Ad ad, int position) {
        this.manager = manager;
        this.ad = ad;
        this.position = position;
    }

    @Override
    public void run() {
        manager.favoritesStore.getFavoritesManager().removeFavorite(ad, new UndoDeleteCallback(this));
    }
}
