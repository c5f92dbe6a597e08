/*
 * Replaces the adapter's shown ads on the UI thread. It clears the current list and, unless top
 * ads are enabled, drops top ads from the delivered list. It then copies at most maxItems of what
 * remains and asks the adapter to redraw.
 */
package com.ebay.app.homeFeed.recentSearch;

import java.util.List;

class AdListUpdateTask implements Runnable {
    final AdStripeAdapter adapter;
    final List ads;

    AdListUpdateTask(AdStripeAdapter adapter, List list) {
        this.adapter = adapter;
        this.ads = list;
    }

    @Override
    public void run() {
        this.adapter.mAdList.clear();
        if (!this.adapter.isShowTopAds()) {
            // Removal happens in place on the delivered list itself, so top ads are gone before
            // the size check below.
            this.adapter.removeMatching(this.ads, new TopAdPredicate(this));
        }
        if (this.ads.size() > this.adapter.maxItems) {
            this.adapter.mAdList.addAll(this.ads.subList(0, this.adapter.maxItems));
        } else {
            this.adapter.mAdList.addAll(this.ads);
        }
        this.adapter.notifyDataSetChanged();
    }
}
