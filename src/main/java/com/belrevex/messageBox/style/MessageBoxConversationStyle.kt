package com.belrevex.messageBox.style

import androidx.annotation.ColorInt
import com.belrevex.messageBox.style.image.ImageViewStyle

/**
 * The text and container fields are style ids. activationOverlayColor is a raw ARGB colour, not a
 * resource id.
 */
data class MessageBoxConversationStyle internal constructor(
        val conversationTitle: Int,
        val conversationSubTitle: Int,
        val conversationMostRecentMessage: Int,
        val conversationTimestamp: Int,

        /* Style for conversation list item */
        val containerLayout: Int,
        val conversationImage: ImageViewStyle,
        // TODO: check whether this should be an attr
        @ColorInt
        val activationOverlayColor: Int,
        val conversationStatusStyle: MessageBoxConversationStatusStyle
)
