/*
 * Inserts one favorited ad into the adapter on the UI thread, then updates whether more items can
 * load.
 */
package com.ebay.app.favorites;

import com.ebay.app.common.models.ad.Ad;

class AddAdRunnable implements Runnable {
    final FavoritesAdapter adapter;
    final Ad ad;
    final int position;

    AddAdRunnable(FavoritesAdapter favoritesAdapter, Ad ad, int position) {
        this.adapter = favoritesAdapter;
        this.ad = ad;
        this.position = position;
    }

    @Override
    public void run() {
        this.adapter.addAtPosition(this.ad, this.position);

        boolean canLoadMore = this.adapter.mAdRepository.canLoadMore();
        this.adapter.setMoreItemsAvailable(canLoadMore);

        // When nothing more can load and the ad landed in the last slot, for example position 9 of
        // 10 total, the bottom ad row is appended.
        if (!canLoadMore && this.position == this.adapter.mAdRepository.getTotalSize() - 1) {
            this.adapter.appendBottomAd();
        }
    }
}
