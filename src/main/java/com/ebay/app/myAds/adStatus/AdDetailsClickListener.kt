package com.ebay.app.myAds.adStatus

import android.view.View
import com.ebay.app.common.models.ad.Ad

internal class AdDetailsClickListener(private val owner: PromoteViewHolder, private val ad: Ad) : View.OnClickListener {
    override fun onClick(view: View) {
        // repostAd on the owner starts a repost attempt for this ad.
        owner.repostAd(ad)
    }
}
