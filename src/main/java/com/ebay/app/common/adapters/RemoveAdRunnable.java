/*
 * Runs on the UI thread to drop an ad the repository removed and to notify the list of that single
 * removal.
 */
package com.ebay.app.common.adapters;

import com.ebay.app.common.models.ad.Ad;

class RemoveAdRunnable implements Runnable {
    final AdRepositoryListAdapter adapter;
    final Ad ad;

    RemoveAdRunnable(AdRepositoryListAdapter adapter, Ad ad) {
        this.adapter = adapter;
        this.ad = ad;
    }


    @Override
    public void run() {
        int index = adapter.mAdList.indexOf(ad);
        // indexOf returns -1 for an ad that is not in the list, and then nothing changes.
        if (index > -1) {
            adapter.mAdList.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }
}
