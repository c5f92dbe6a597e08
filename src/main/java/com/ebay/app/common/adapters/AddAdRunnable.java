/*
 * Runs on the UI thread to append one ad from the repository, then updates the adapter's
 * more-items flag from the repository's canLoadMore.
 */
package com.ebay.app.common.adapters;

import com.ebay.app.common.models.ad.Ad;

class AddAdRunnable implements Runnable {
    final AdRepositoryListAdapter adapter;
    final Ad ad;

    AddAdRunnable(AdRepositoryListAdapter adapter, Ad ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void run() {
        adapter.add(ad);
        boolean canLoadMore = adapter.mAdRepository.canLoadMore();
        adapter.setMoreItemsAvailable(canLoadMore);
    }
}
