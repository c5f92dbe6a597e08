/*
 * On click, sends an analytics event under the given page name and label, then opens the
 * similar-ads list for the stored ad.
 */
package com.ebay.app.common.adapters.adlist

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.recommendations.activities.SimilarAdListActivity

class SimilarAdsClickListener(
    private val holder: AdViewHolder<*>,
    private val pageName: String,
    private val eventLabel: String,
    private val ad: Ad
) : View.OnClickListener {
    override fun onClick(view: View) {
        val builder = AnalyticsBuilder()
        builder.withPageName(pageName)
        builder.sendEvent(eventLabel)
        val bundle = Bundle()
        // The ad id sits in a bundle under the key ID, and that bundle is the extra named args, so
        // the receiving screen must unpack both levels.
        bundle.putString("ID", ad.id)

        val intent = Intent(holder.context, SimilarAdListActivity::class.java)
        intent.putExtra("args", bundle)
        holder.context.startActivity(intent)
    }
}
