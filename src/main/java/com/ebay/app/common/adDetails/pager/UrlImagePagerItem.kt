/*
 * Pager page that shows one image URL in a UrlImageView loaded through AdImageLoader. It keeps the
 * returned Glide target so the request can be cancelled later. createView first releases any
 * earlier request, then builds the view and starts either the sized or the plain load. release
 * clears the stored target through the application-context Glide instance.
 */
package com.ebay.app.common.adDetails.pager

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget
import com.ebay.app.common.adDetails.AdImageLoader
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.widgets.UrlImageView
import com.drarotor.android.beta.R

open class UrlImagePagerItem(val imageUrl: String,
                             private val key: String? = null,
                             private val useSecondaryLoader: Boolean = false) : PagerItem {
    private var imageTarget: ImageViewTarget<Drawable>? = null

    override fun createView(position: Int, container: ViewGroup, listener: View.OnClickListener?): View {
        // Clears the request from an earlier view of this item before a new one is started.
        release(container)

        val view = UrlImageView(container.context).apply {
            id = R.id.vip_image_view_pager_item
            scaleType = ImageView.ScaleType.CENTER
            setOnClickListener(listener)
            setBackgroundResource(R.color.windowBackground)
            setUrl(imageUrl)
        }

        // useSecondaryLoader chooses loadSizedImage; otherwise loadImage is used. Both receive the
        // same key, URL, view and context.
        imageTarget = if (useSecondaryLoader) {
            AdImageLoader.loadSizedImage(key, imageUrl, view, container.context)
        } else {
            AdImageLoader.loadImage(key, imageUrl, view, container.context)
        }

        return view
    }

    override fun release(container: ViewGroup) {
        imageTarget?.let {
            GlideApp.withApplicationContext(container.context).clear(it)
        }
        // Nulled so that a repeated release does nothing.
        imageTarget = null
    }
}
