/*
 * Runnable that takes a loaded ad list and passes its public website address to the owning
 * fragment as the content URL. It then fires top-ad tracking and the sticky bottom ad.
 */
package com.ebay.app.search.refine;

import com.ebay.app.common.models.AdList;

class AdListUpdater implements Runnable {
    final SearchAdListFragment owner;
    final AdList ads;

    AdListUpdater(SearchAdListFragment owner, AdList ads) {
        this.owner = owner;
        this.ads = ads;
    }

    @Override
    public void run() {
        owner.setDfpContentUrl(ads.getSelfPublicWebsite());
        // An empty list skips both steps, and only the first entry decides whether top-ad tracking
        // fires.
        if (!ads.getAdList().isEmpty()) {
            if (ads.getAdList().get(0).isTopAd()) {
                owner.trackTopAdFeature();
            }
            owner.postSrpStickyBottomAd();
        }
    }

}
