/*
 * Binding hands the ad to a DfpPresenter, which calls back show, hideAd and showDfpAd on this
 * view. showDfpAd makes the ad's publisher view this frame's only child, centred at its own size.
 */
package com.ebay.app.ads.display.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.sponsoredAd.adProvider.AdRequestDecorator
import com.ebay.app.sponsoredAd.models.BaseSponsoredAd
import com.ebay.app.sponsoredAd.presenter.DfpPresenter

/**
 * Shows a loaded Google Ad Manager ad: its publisher view is moved into this frame.
 */
open class DfpAdView(context: Context) : FrameLayout(context), SponsoredAdView, DfpPresenter.DfpView {

    /**
     * A new presenter is built on each call, so nothing is kept between binds. A subclass that
     * returns null makes bind do nothing.
     */
    open fun getPresenter(): DfpPresenter? = DfpPresenter(this)

    override fun bind(ad: BaseSponsoredAd) {
        getPresenter()?.showAd(ad)
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hideAd() {
        visibility = View.GONE
    }

    override fun hideProgress() {}

    override fun showDfpAd(ad: AdRequestDecorator?) {
        // A null ad or null view leaves the frame unchanged; a view can have only one parent, so
        // it is detached from any earlier container first.
        val adView = ad?.getPublisherAdView() ?: return
        (adView.parent as? ViewGroup)?.removeView(adView)
        removeAllViews()
        addView(adView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun destroy() {
        removeAllViews()
    }
}
