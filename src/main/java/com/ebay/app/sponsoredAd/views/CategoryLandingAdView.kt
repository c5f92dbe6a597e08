/*
 * A sponsored ad view for category landing screens: it inflates its own layout, uses that layout's
 * container for ads and its progress bar for loading state, and hands display to a
 * CategoryLandingAdPresenter. Show and hide switch both the whole view and its inner container.
 */
package com.ebay.app.sponsoredAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.ebay.app.prebid.presenters.CategoryLandingAdPresenter
import com.drarotor.android.beta.R

class CategoryLandingAdView : SponsoredAdLoaderView {
    var progressIndicator: View? = null

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val layout = LayoutInflater.from(context).inflate(R.layout.category_landing_ad_view, this, true)
        // The superclass constructor has already inflated its own layout and set adContainer; this
        // reassignment makes ads attach to this layout's container instead.
        adContainer = layout?.findViewById(R.id.category_landing_ad_container)
        progressIndicator = layout?.findViewById(R.id.progress_bar)
    }

    /**
     * Called by display on every call, so each displayed ad gets a new presenter bound to this
     * view.
     */
    override fun getPresenter(): CategoryLandingAdPresenter = CategoryLandingAdPresenter(this)

    override fun hide() {
        super.hide()
        adContainer?.visibility = View.GONE
    }

    override fun show() {
        super.show()
        adContainer?.visibility = View.VISIBLE
    }

    override fun showProgress() {
        progressIndicator?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressIndicator?.visibility = View.GONE
    }
}
