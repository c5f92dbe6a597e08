package com.ebay.app.common.adDetails.views

import android.view.View
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.analytics.AnalyticsUtils
import com.ebay.app.search.activities.PostersAdListActivity

/**
 * Opens the list of the poster's other ads when the user profile in Ad Details is clicked
 */
internal class RelatedAdsClickListener constructor(private val profileView: AdDetailsUserProfileView):
        View.OnClickListener {
    override fun onClick(view: View) {
        val presenter = profileView.profilePresenter
        val ad = presenter.getAd()
        // When the presenter has no ad, the click does nothing and no screen opens.
        if (ad != null) {
            // The event's page name is the ad's VIP status; it is sent before the list opens.
            AnalyticsBuilder()
                .withAd(ad)
                .withPageName(AnalyticsUtils.getVipStatus(ad))
                .sendEvent("RelatedAdSearch")
            // Starts the poster's ad list from the profile view's own context.
            profileView.context.startActivity(PostersAdListActivity.buildAdIntent(ad))
        }
    }
}
