/*
 * Default PostAdTracker that sends analytics events for edited ads and partner posts through
 * AnalyticsBuilder and builds the partner parameter string. Subclasses such as MyAdsPostAdTracker
 * can override any of these.
 */
package com.ebay.app.postAd.transmission

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad

open class BasePostAdTracker : PostAdTracker {

    override fun trackEditAd(ad: Ad, isFree: Boolean, pageName: String?) {
        AnalyticsBuilder().apply {
            withAd(ad)

            // For tracking the Post Ad paths
            withExtra(pageName)

            // Paid edits get the EditAdSuccess label, while free edits are sent without a label.
            if (!isFree) withLabel("EditAdSuccess")

            // Tracking call
            sendEvent("PostMyAd2Ebay")
        }
    }

    override fun trackPostToPartner(ad: Ad, hasUpgradeCta: Boolean, performanceMessage: String?) {
        AnalyticsBuilder().apply {
            withAd(ad)

            // For tracking the Post Ad paths
            withExtra(performanceMessage)

            if (!hasUpgradeCta) withLabel("EditAdSuccess")

            // Tracking call
            sendEvent("Post2PartnerCTA")
        }
    }

    /**
     * Without a CTA the result is always "partner=eBay". With a CTA, the above text takes
     * priority: above "Top" and limit "5 left" give "partner=eBay;cta=Top - 5 left". An empty
     * above with limit "5 left" gives "partner=eBay;cta=5 left", and when both are empty the
     * default is kept.
     */
    override fun getPartnerParams(hasUpgradeCta: Boolean, aboveTextString: String, limitTextString: String): String {
        var partnerParams = "partner=eBay"
        // Configure partner parameters if we have a valid CTA
        if (hasUpgradeCta) {
            if (aboveTextString.isNotEmpty())
                partnerParams = "partner=eBay;cta=" + aboveTextString + " - " + limitTextString
            else if (limitTextString.isNotEmpty())
                partnerParams = "partner=eBay;cta=" + limitTextString
        }
        return partnerParams
    }
}
