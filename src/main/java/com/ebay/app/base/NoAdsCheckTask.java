/*
 * Runnable that, if the fragment is still added, handles the no-ads case and optionally shows its
 * view, or hides it when ads exist.
 */
package com.ebay.app.base;

class NoAdsCheckTask implements Runnable {
    final BaseAdListFragment owner;

    NoAdsCheckTask(BaseAdListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isAdded()) return;

        if (owner.noAds()) {
            owner.onNoAds();
            if (owner.shouldShowNoAdsView()) {
                owner.showNoAdsView();
            }
        } else {
            owner.hideNoAds();
        }
    }
}
