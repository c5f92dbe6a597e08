package com.ebay.app.category.landing.holder

import android.view.View
import android.view.ViewGroup
import com.ebay.app.category.landing.widget.SponsoredAdWidget

class LandingWidgetViewHolder(private val container: View) : CardViewHolder<SponsoredAdWidget>(container) {
    private var widget: SponsoredAdWidget? = null

    override fun bind(widget: SponsoredAdWidget?) {
        // A null widget leaves both the holder and the container as they were.
        if (widget == null) return
        this.widget = widget
        // Load the ad only if it hasn't been created yet
        if (!widget.isAdCreated) {
            widget.loadAd(container.context)
        }

        val adView = widget.adView
        // The ad view hasn't been created yet.
        if (adView == null) return

        // Nothing to do if the container can't hold the ad view or already shows it.
        if (container !is ViewGroup || adView == container.getChildAt(0)) return

        // Move the ad view from its current parent into the container.
        if (adView.parent is ViewGroup) {
            (adView.parent as ViewGroup).removeView(adView)
        }
        // A view can have only one parent, so it was detached above first. The container then
        // holds only the ad view, at index 0, which matches the check above.
        container.removeAllViews()
        container.addView(adView)
    }
}
