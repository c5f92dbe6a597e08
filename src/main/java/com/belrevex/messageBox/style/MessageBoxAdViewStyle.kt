/*
 * Immutable style values for the conversation ad: title and price style resource IDs plus an image
 * style.
 */
package com.belrevex.messageBox.style

import com.belrevex.messageBox.style.image.ImageViewStyle

data class MessageBoxAdViewStyle internal constructor(
        val conversationAdTitle: Int,
        val conversationAdPrice: Int,
        val conversationAdImage: ImageViewStyle
)
