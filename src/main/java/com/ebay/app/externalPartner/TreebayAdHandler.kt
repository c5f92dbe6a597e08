/*
 * Resolves a selected ad to a TreebayAd, posts its partner listing's external URL as an ImageKey
 * on the default EventBus when that URL is non-empty, and then sends an R2SExternalBegin analytics
 * event for the resolved ad. A TreebayAd is used as it is, a placeholder is looked up by index in
 * the TreebayRepository singleton, and anything else, including null or a failed lookup, becomes a
 * default-constructed TreebayAd.
 */
package com.ebay.app.externalPartner

import com.ebay.app.common.adDetails.events.ImageKey
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.externalPartner.models.TreebayAd
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder
import com.ebay.app.externalPartner.repositories.TreebayRepository
import org.greenrobot.eventbus.EventBus

class TreebayAdHandler {
    fun onAdSelected(ad: Ad?) {
        openPartnerListing(ad) { partnerAd -> trackExternalBegin(partnerAd) }
    }

    private fun toTreebayAd(ad: Ad?): TreebayAd {
        return when (ad) {
            is TreebayAd -> ad
            is TreebayAdPlaceholder -> TreebayRepository.getInstance().getAd(ad.index) ?: TreebayAd()
            else -> TreebayAd()
        }
    }

    private fun trackExternalBegin(ad: Ad?) {
        if (ad != null) {
            AnalyticsBuilder().apply {
                clear()
                withCategory("pVIP")
                withAd(ad)
                // The label names the partner and the ad, e.g. ad id 42 gives
                // "partner=eBay;partneradid=42".
                withLabel("partner=eBay")
                appendLabel(";partneradid=${ad.id}")
                sendEvent("R2SExternalBegin")
            }
        }
    }

    private fun openPartnerListing(ad: Ad?, callback: (Ad) -> Unit) {
        val treebayAd = toTreebayAd(ad)
        treebayAd.ebayPartnerListing.externalUrl?.takeIf { url -> url.isNotEmpty() }
            ?.let { nonEmptyUrl ->
                EventBus.getDefault().post(ImageKey(nonEmptyUrl))
            }
        // This runs even when no URL was posted, so tracking also covers fallback ads.
        callback(treebayAd)
    }
}
