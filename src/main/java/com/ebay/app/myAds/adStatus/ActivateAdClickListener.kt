/*
 * Sends the begin and attempt analytics events for an activate or deactivate tap, then has the
 * shared repository toggle the ad's active state.
 */
package com.ebay.app.myAds.adStatus

import android.view.View
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.myAds.repositories.MyAdsRepository

internal class ActivateAdClickListener(private val ad: Ad) : View.OnClickListener {
    override fun onClick(view: View) {
        // This is computed before toggleActive is called, so both event names describe the
        // requested change.
        val isActivate = !ad.isActive
        AnalyticsBuilder()
            .withAd(ad)
            .sendEvent(if (isActivate) "ActivateAdBegin" else "DeactivateAdBegin")
        AnalyticsBuilder()
            .withAd(ad)
            .sendEvent(if (isActivate) "ActivateAdAttempt" else "DeactivateAdAttempt")
        MyAdsRepository.getInstance().toggleActive(ad)
    }
}
