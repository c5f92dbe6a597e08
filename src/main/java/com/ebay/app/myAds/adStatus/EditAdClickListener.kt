/*
 * Opens the ad editor for the bound ad after logging an edit-begin event on the MyAds page,
 * starting the activity through the owning holder's context.
 */
package com.ebay.app.myAds.adStatus

import android.view.View
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.postAd.activities.EditAdPostActivity

internal class EditAdClickListener(private val owner: PromoteViewHolder, private val ad: Ad) : View.OnClickListener {
    override fun onClick(view: View) {
        AnalyticsBuilder()
            .withAd(ad)
            .withPageName("MyAds")
            .sendEvent("EditAdBegin")
        val intent = EditAdPostActivity.createIntent(ad.id)
        owner.context.startActivity(intent)
    }
}
