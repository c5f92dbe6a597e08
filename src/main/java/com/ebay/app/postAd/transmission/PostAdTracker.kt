/*
 * Contract for post-ad analytics events and partner parameter strings, implemented by
 * BasePostAdTracker and MyAdsPostAdTracker.
 */
package com.ebay.app.postAd.transmission

import com.ebay.app.common.models.ad.Ad

interface PostAdTracker {

    fun trackEditAd(ad: Ad, isFree: Boolean, pageName: String?)
    fun trackPostToPartner(ad: Ad, hasUpgradeCta: Boolean, performanceMessage: String?)
    fun getPartnerParams(hasUpgradeCta: Boolean, aboveTextString: String, limitTextString: String): String
}
