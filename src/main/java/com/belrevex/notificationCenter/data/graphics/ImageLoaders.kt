package com.belrevex.notificationCenter.data.graphics

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoaders {
    /**
     * Glide, showing the placeholder while loading, for a failure and for an empty link.
     */
    val default: ImageLoader = object : ImageLoader {
        override fun load(url: String, placeholder: Int, imageView: ImageView) {
            if (url.isEmpty()) {
                imageView.setImageResource(placeholder)
            } else {
                Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
            }
        }
    }
}
