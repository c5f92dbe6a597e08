/*
 * Pager page that hosts one sponsored ad view inside the frame from BaseAdPagerItem.
 * addToContainer attaches the ad view, places it below the status bar, centers it and brings the
 * frame to the front. recycle destroys and releases the ad view.
 */
package com.ebay.app.common.adDetails.pager

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.common.utils.StatusBarHeightUtil
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView

open class SponsoredAdPagerItem(private val sponsoredAdView: SponsoredAdLoaderView): BaseAdPagerItem() {
    override fun addToContainer(container: ViewGroup) {
        val frameLayout = frame ?: createLayout(container)

        // Attaches only while the presenter is active and the view has no parent. Android rejects
        // adding a view that already has a parent.
        if (sponsoredAdView.isPresenterActive() && sponsoredAdView.parent == null) {
            frameLayout.addView(sponsoredAdView)

            // Keeps any existing layout params and defaults to wrap-content. The top margin is set
            // only when the params are FrameLayout params.
            sponsoredAdView.layoutParams = (sponsoredAdView.layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
                if (this is FrameLayout.LayoutParams) {
                    this.setMargins(0, StatusBarHeightUtil.instance.getTotalHeight(sponsoredAdView
                            .resources.configuration), 0, 0)
                }
            }

            sponsoredAdView.gravity = Gravity.CENTER
            frameLayout.bringToFront()
        }
    }

    fun recycle() {
        sponsoredAdView.destroy()
        sponsoredAdView.release()
    }
}
