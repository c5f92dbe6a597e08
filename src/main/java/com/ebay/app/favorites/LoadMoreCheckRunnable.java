/*
 * After a list delivery, appends the bottom ad row once the repository reports that nothing more
 * can load.
 */
package com.ebay.app.favorites;

class LoadMoreCheckRunnable implements Runnable {
    final FavoritesAdapter adapter;

    LoadMoreCheckRunnable(FavoritesAdapter favoritesAdapter) {
        this.adapter = favoritesAdapter;
    }

    @Override
    public void run() {
        if (!this.adapter.mAdRepository.canLoadMore()) {
            this.adapter.appendBottomAd();
        }
    }
}
