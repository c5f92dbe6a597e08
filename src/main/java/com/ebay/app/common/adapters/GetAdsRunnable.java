/*
 * Posted from binding to ask the repository for the next page without forcing a refresh.
 */
package com.ebay.app.common.adapters;

class GetAdsRunnable implements Runnable {
    final AdRepositoryListAdapter adapter;

    GetAdsRunnable(AdRepositoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.getAds(false, true);
    }
}
