package com.belrevex.messageBox.style

import com.belrevex.messageBox.style.image.ImageViewStyle

/**
 * Unlike the other styles, the constructor is public. Image fields take ImageViewStyle; the others
 * are resource ids.
 */
data class MessageBoxMessageStyle constructor(
        val message: Int,
        val messageImage: ImageViewStyle,
        val messageTimestamp: Int,
        val messageStatus: ImageViewStyle,
        val messageProfileImageView: ImageViewStyle,

        //TODO: check if only drawables should be styled by the showcase
        val messageReadDrawable: Int,
        val messageDeliveredDrawable: Int,
        val messageSentDrawable: Int,
        val messageFailedDrawable: Int
)
