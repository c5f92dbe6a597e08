/*
 * Zoomable pager page for one image URL. createZoomView builds a ZoomImageView, loads the image
 * into it with Glide and keeps the view so release can cancel the load and detach it. The view
 * starts as fit-if-bigger, and once the load finishes FitToScreenCallback switches it to
 * fit-to-screen.
 */
package com.ebay.app.common.adDetails.pager

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.glide.RequestListeners
import com.ebay.app.common.widgets.ZoomImageView
import com.ebay.app.common.widgets.ZoomImageViewBase

class ZoomImagePagerItem(
        imageUrl: String,
        private val singleTapListener: ZoomImageView.SingleTapListener,
        private val zoomListener: ZoomImageView.ZoomListener,
        private val background: Drawable)
    : UrlImagePagerItem(imageUrl) {

    private var zoomView: ZoomImageView? = null

    fun createZoomView(position: Int, container: ViewGroup, selectedPosition: Int): View {
        // Cancels and detaches any earlier zoom view before building a new one.
        release(container)

        val newZoomView = ZoomImageView(container.context).apply {
            setSingleTapListener(singleTapListener)
            setZoomListener(zoomListener)
            displayType = ZoomImageViewBase.DisplayType.FIT_IF_BIGGER
            background = this@ZoomImagePagerItem.background
            setUrl(imageUrl)
        }

        with (GlideApp.with(newZoomView).load(imageUrl)) {
            withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            withCenterCrop()
            // The page at selectedPosition loads first. For example, position 2 with
            // selectedPosition 2 gets IMMEDIATE, and position 3 gets NORMAL.
            withPriority(if (position == selectedPosition) Priority.IMMEDIATE else Priority.NORMAL)
            withListener(RequestListeners.createFadeInListener(newZoomView, FitToScreenCallback(newZoomView)))
                    .into(newZoomView)
        }

        zoomView = newZoomView
        return newZoomView
    }

    override fun release(container: ViewGroup) {
        // Clears the Glide request bound to the view and removes the view from its parent, if it
        // has one.
        zoomView?.let { view ->
            GlideApp.with(view).clear(view)
            (view.parent as? ViewGroup)?.removeView(view)
        }

        zoomView = null
    }
}
