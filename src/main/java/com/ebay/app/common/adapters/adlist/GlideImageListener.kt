/*
 * Glide request listener that hides the holder's image placeholder once the drawable is ready; a
 * failed load changes nothing, so the placeholder stays visible.
 */
package com.ebay.app.common.adapters.adlist

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideImageListener(
    private val holder: AdViewHolder<*>
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // If the holder has no placeholder view, the safe call skips it.
        AdViewHolder.imagePlaceholderOf(holder)?.visibility = View.GONE
        // Returning false lets Glide still set the drawable on the target itself.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
