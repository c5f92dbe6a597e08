/*
 * The presenter is built once per view and calls back show, hideAd and showAdSenseAd on this view.
 * showAdSenseAd makes the ad's view this frame's only child, at full width and its own height.
 */
package com.ebay.app.adverts.display.tracking

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.ads.display.view.SponsoredAdView
import com.ebay.app.sponsoredAd.adProvider.AdSenseSponsoredAd
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.presenter.AdSensePresenter

/**
 * Shows a loaded AdSense ad: its search ad view is moved into this frame.
 */
open class DefaultAdRenderer(context: Context) : FrameLayout(context), SponsoredAdView, AdSensePresenter.AdSenseView {

    private val presenter = AdSensePresenter(this)

    override fun bind(ad: BaseSponsoredAd) {
        presenter.showAd(ad)
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hideAd() {
        visibility = View.GONE
    }

    override fun hideProgress() {}

    override fun showAdSenseAd(ad: AdSenseSponsoredAd) {
        // A null view leaves the frame unchanged. The view is removed from its old parent first,
        // because addView throws when the child already has a parent.
        val adView = ad.view ?: return
        (adView.parent as? ViewGroup)?.removeView(adView)
        removeAllViews()
        addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun destroy() {
        removeAllViews()
    }
}
