/*
 * Listens once for a my-ads repository event during a redirect. Any callback unregisters both
 * listeners and clears the activity's reference. Only a delivered ads list, whatever it holds,
 * starts the stored intent and finishes the activity.
 */
package com.ebay.app.userAccount.redirect

import android.content.Intent
import com.ebay.app.cache.sync.AdRepository
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.myAds.repositories.MyAdsRepository

class RedirectAdListener(private val activity: AccountRedirectActivity, private val intent: Intent) : AdRepository.AdRepositoryListener {

    override fun onAdUpdated(updatedAd: Ad) {
        removeListeners()
    }

    override fun onAdAdded(position: Int, addedAd: Ad) {
        removeListeners()
    }

    override fun onAdRemoved(removedAd: Ad) {
        removeListeners()
    }

    override fun onDeliverAdsList(ads: List<Ad>, hasMoreElements: Boolean) {
        removeListeners()
        activity.startActivity(intent)
        activity.finish()
    }

    private fun removeListeners() {
        MyAdsRepository.getInstance().removeAdUpdatedListener(activity.adListener) // remove the reference of this listener from ads list
        MyAdsRepository.getInstance().removeNetworkStatusListener(activity.networkListener) // clear the reference of network status callbacks
        // With the field null, ProgressNetworkListener's error path does nothing after this
        // listener has fired.
        activity.adListener = null
    }
}
