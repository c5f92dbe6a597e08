/*
 * Turns ad additions, removals and list deliveries from the ad repository into one refresh signal
 * for the presenter; other callbacks keep the no-op base behavior.
 */
package com.ebay.app.userAccount.views.activation

import com.ebay.app.cache.sync.AdRepository.AdRepositoryListener
import com.ebay.app.common.models.ad.Ad

/**
 * Refreshes the presenter whenever the observed ads change.
 */
class AdUpdateListener(private val presenter: UserProfilePresenter) : AdRepositoryListener.NoOpAdRepositoryListener() {
    override fun onAdAdded(position: Int, addedAd: Ad) {
        presenter.notifyUpdated()
    }

    override fun onAdRemoved(removedAd: Ad) {
        presenter.notifyUpdated()
    }

    /**
     * The isStale flag is ignored, so stale lists refresh too.
     */
    override fun onDeliverAdsList(ads: List<Ad>, isStale: Boolean) {
        presenter.notifyUpdated()
    }
}
