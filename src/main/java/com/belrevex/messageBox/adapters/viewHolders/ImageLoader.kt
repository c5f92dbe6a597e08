package com.belrevex.messageBox.adapters.viewHolders

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads a picture into an image view, with a placeholder while it loads and a picture for a
 * failure.
 */
class ImageLoader(private val imageView: ImageView) {

    fun load(uri: String, failedDrawable: Int, placeholderDrawable: Int) {
        Glide.with(imageView)
            .load(uri)
            .apply(RequestOptions().error(failedDrawable).placeholder(placeholderDrawable).circleCrop())
            .into(imageView)
    }

    fun clear() {
        Glide.with(imageView).clear(imageView)
    }
}
