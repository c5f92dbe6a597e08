/*
 * Replaces the adapter's contents with a delivered ad list on the UI thread and updates whether
 * more pages exist. It then posts a sticky result-count event carrying the repository's local
 * total.
 */
package com.ebay.app.common.adapters;

import com.ebay.app.common.models.AdInterface;
import com.ebay.app.n.events.ResultCountEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

class SetAdsListRunnable implements Runnable {
    final AdRepositoryListAdapter adapter;
    final List ads;

    SetAdsListRunnable(AdRepositoryListAdapter adapter, List ads) {
        this.adapter = adapter;
        this.ads = ads;
    }


    @Override
    public void run() {
        // Copying into a new ArrayList gives setData a list typed as AdInterface, separate from
        // the delivered one.
        final ArrayList<AdInterface> renderableAds = new ArrayList<>(ads);
        adapter.setData(renderableAds);
        adapter.setMoreItemsAvailable(adapter.mAdRepository.canLoadMore());
        EventBus.getDefault().postSticky(new ResultCountEvent(adapter.mAdRepository.getLocalResultsTotalSize()));
    }
}
