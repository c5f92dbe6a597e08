/*
 * Assembles a MessageBoxConversationStyle for conversation list rows. It uses default text styles,
 * a row container style, an image style, a selection overlay color and a default status style.
 * Text styles, container and overlay color are fixed, while conversationImage and
 * conversationStatusStyle are public vars that callers may swap before build().
 */
package com.belrevex.messageBox.style

import android.graphics.Color
import androidx.annotation.ColorInt
import com.belrevex.messageBox.R
import com.belrevex.messageBox.style.image.ImageViewStyleBuilder
import org.jetbrains.anko.withAlpha

class MessageBoxConversationStyleBuilder internal constructor() {
    private var conversationTitle = R.style.mb_style_conversationTitle
    private var conversationSubTitle = R.style.mb_style_conversationSubTitle
    private var conversationMostRecentMessage = R.style.mb_style_conversationMostRecentMessage
    private var conversationTimestamp = R.style.mb_style_conversationTimestamp

    /* Style for conversation list item */
    private var containerLayout = R.style.mb_style_conversation_row_style
    var conversationImage = ImageViewStyleBuilder().also {
        it.setStyle(R.style.mb_style_conversationImage)
    }.build()
    /**
     * Dark gray with alpha 55 out of 255, about 22 percent opaque, stored as a packed ARGB int.
     */
    @ColorInt
    private var activationOverlayColor = Color.DKGRAY.withAlpha(55)
    /**
     * Uses the status builder's defaults; to change them, build a customized status style and
     * assign it here.
     */
    var conversationStatusStyle = MessageBoxConversationStatusStyleBuilder().build()

    fun build(): MessageBoxConversationStyle {
        return MessageBoxConversationStyle(
                conversationTitle,
                conversationSubTitle,
                conversationMostRecentMessage,
                conversationTimestamp,
                containerLayout,
                conversationImage,
                activationOverlayColor,
                conversationStatusStyle
        )
    }
}
