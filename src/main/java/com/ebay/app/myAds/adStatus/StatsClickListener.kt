/*
 * Forwards a stats tap for the bound ad to a freshly built presenter from the owning holder.
 */
package com.ebay.app.myAds.adStatus

import android.view.View
import com.ebay.app.common.models.ad.Ad

internal class StatsClickListener(private val owner: PromoteViewHolder, private val ad: Ad) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.helper.onStatsClicked(ad)
    }
}
