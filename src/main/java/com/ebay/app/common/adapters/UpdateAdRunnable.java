/*
 * Runs on the UI thread when the repository reports an updated ad. It swaps the ad in at the same
 * position and notifies a change at that index.
 */
package com.ebay.app.common.adapters;

import com.ebay.app.common.models.ad.Ad;

class UpdateAdRunnable implements Runnable {
    final AdRepositoryListAdapter adapter;
    final Ad ad;

    UpdateAdRunnable(AdRepositoryListAdapter adapter, Ad ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void run() {
        int index = adapter.mAdList.indexOf(ad);
        if (index > -1) {
            // indexOf matches by equals, so removing and then inserting at that index replaces the
            // old instance with the passed one.
            adapter.mAdList.remove(index);
            adapter.mAdList.add(index, ad);
            adapter.notifyItemChanged(index);
        }
    }
}
