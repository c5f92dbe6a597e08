package com.ebay.app.postAd.transmission

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad

class MyAdsPostAdTracker : BasePostAdTracker() {
    /**
     * Every My Ads event gets the "MyAds" label, whatever isFree or hasUpgradeCta are.
     */
    override fun trackEditAd(ad: Ad, isFree: Boolean, pageName: String?) {
        AnalyticsBuilder().apply {
            withAd(ad)

            // For tracking the Post Ad paths
            withExtra(pageName)

            withLabel("MyAds")

            // Tracking call
            sendEvent("PostMyAd2Ebay")
        }
    }

    override fun trackPostToPartner(ad: Ad, hasUpgradeCta: Boolean, performanceMessage: String?) {
        AnalyticsBuilder().apply {
            withAd(ad)

            // For tracking the Post Ad paths
            withExtra(performanceMessage)

            withLabel("MyAds")

            // Tracking call
            sendEvent("Post2PartnerCTA")
        }
    }

    /**
     * hasUpgradeCta is ignored here: any non-empty text yields a cta part. Above "Top", limit ""
     * gives "partner=eBay;cta=Top - ".
     */
    override fun getPartnerParams(hasUpgradeCta: Boolean, aboveTextString: String, limitTextString: String): String {
        // Configure partner parameters if we have a valid CTA
        return if (aboveTextString.isNotEmpty())
            "partner=eBay;cta=" + aboveTextString + " - " + limitTextString
        else if (limitTextString.isNotEmpty())
            "partner=eBay;cta=" + limitTextString
        else
            "partner=eBay"
    }
}
