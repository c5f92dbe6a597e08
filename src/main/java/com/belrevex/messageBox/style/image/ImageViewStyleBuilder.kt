/*
 * Collects image view style values through setters; build() then copies them into an
 * ImageViewStyle. Unlike that class's zero defaults, both drawables start here as library
 * drawables.
 */
package com.belrevex.messageBox.style.image

import com.belrevex.messageBox.R

class ImageViewStyleBuilder {
    private var style = 0
    private var placeholderDrawable = R.drawable.mb_image_missing_image
    private var failedDrawable = R.drawable.mb_image_broken

    fun setFailedDrawable(failedDrawable: Int) {
        this.failedDrawable = failedDrawable
    }

    fun setPlaceholderDrawable(placeHolderDrawable: Int) {
        this.placeholderDrawable = placeHolderDrawable
    }

    fun setStyle(style: Int) {
        this.style = style
    }

    fun build() = ImageViewStyle(style, placeholderDrawable, failedDrawable)

}
