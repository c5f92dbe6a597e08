package com.belrevex.notificationCenter.data.graphics

import android.widget.ImageView

/**
 * Loads a notification's preview picture.
 */
interface ImageLoader {
    fun load(url: String, placeholder: Int, imageView: ImageView)
}
