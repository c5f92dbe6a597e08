/*
 * Produces a MessageBoxAdViewStyle from library default styles. Only the image style can be
 * replaced, since title and price have no setters.
 */
package com.belrevex.messageBox.style

import com.belrevex.messageBox.R
import com.belrevex.messageBox.style.image.ImageViewStyleBuilder

class MessageBoxAdViewStyleBuilder internal constructor() {
    private var conversationAdTitle = R.style.mb_style_conversationAdTitle
    private var conversationAdPrice = R.style.mb_style_conversationAdPrice
    /**
     * Built eagerly when the builder is constructed, so assigning a different ImageViewStyle
     * before build() replaces the default.
     */
    var conversationAdImage = ImageViewStyleBuilder().also {
        it.setStyle(R.style.mb_style_conversationAdImage)
    }.build()

    fun build(): MessageBoxAdViewStyle {
        return MessageBoxAdViewStyle(
                conversationAdTitle,
                conversationAdPrice,
                conversationAdImage
        )
    }
}
