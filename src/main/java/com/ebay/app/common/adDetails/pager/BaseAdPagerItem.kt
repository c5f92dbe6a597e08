/*
 * Base for pager pages that build one frame layout on first use and keep it in frame for reuse.
 * createView returns the stored frame or builds one through createLayout, then hands the container
 * to the subclass's addToContainer. clearAd and setAdClickable later act on that same frame.
 */
package com.ebay.app.common.adDetails.pager

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.sponsoredAd.views.SponsoredAdLayout
import com.drarotor.android.beta.R

abstract class BaseAdPagerItem: PagerItem {
    protected var frame: FrameLayout? = null

    fun clearAd() {
        frame?.let {
            it.removeAllViews()

            if (it is SponsoredAdLayout) {
                it.reset()
            }
        }
    }

    override fun createView(position: Int, container: ViewGroup, listener: View.OnClickListener?): View {
        val frameLayout = frame ?: createLayout(container)
        addToContainer(container)
        return frameLayout
    }

    abstract fun addToContainer(container: ViewGroup)

    /**
     * Overrides must assign frame as this does. addToContainer reads frame, and without it a
     * second layout would be built.
     */
    open fun createLayout(container: ViewGroup): FrameLayout {
        val frameLayout = SponsoredAdLayout(container.context).apply {
            id = R.id.GalleryDfpAdContainer
            setBackgroundResource(R.color.windowBackground)
        }

        frame =  frameLayout
        return frameLayout
    }

    /**
     * Does nothing when frame is null or is a plain FrameLayout.
     */
    fun setAdClickable(clickable: Boolean) {
        (frame as? SponsoredAdLayout)?.setAdClickable(clickable)
    }
}
