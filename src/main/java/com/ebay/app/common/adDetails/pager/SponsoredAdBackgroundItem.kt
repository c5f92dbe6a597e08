/*
 * Sponsored-ad page whose frame is a full-size plain FrameLayout drawn with a supplied background
 * drawable.
 */
package com.ebay.app.common.adDetails.pager

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView
import com.drarotor.android.beta.R

class SponsoredAdBackgroundItem(sponsoredAdView: SponsoredAdLoaderView, private val background: Drawable)
    : SponsoredAdPagerItem(sponsoredAdView) {
    override fun createLayout(container: ViewGroup): FrameLayout {
        val frameLayout = FrameLayout(container.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            background = this@SponsoredAdBackgroundItem.background
            id = R.id.GalleryDfpAdContainer
        }

        // Stored so that createView and addToContainer reuse this frame. Since it is not a
        // SponsoredAdLayout, setAdClickable and the reset in clearAd skip it.
        frame = frameLayout
        return frameLayout
    }
}
