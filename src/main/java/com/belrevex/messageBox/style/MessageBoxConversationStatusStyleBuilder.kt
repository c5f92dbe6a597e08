/*
 * Collects style and drawable resource IDs for conversation status indicators, starting from
 * library defaults, and packs them into a MessageBoxConversationStatusStyle. Only the status image
 * style and the unread drawable can be overridden. Callers must set these before build(), because
 * build() copies the current values into a new object.
 */
package com.belrevex.messageBox.style

import com.belrevex.messageBox.R

class MessageBoxConversationStatusStyleBuilder internal constructor() {
    private var conversationStatusImage = R.style.mb_style_conversationStatusImage
    private var conversationUnreadBadge = R.style.mb_style_conversationUnreadBadge
    //TODO: check if it is possible to style only StateListDrawable and not separate drawables
    private var conversationUnreadDrawable = R.drawable.mb_image_conversation_badge
    private var conversationFlaggedDrawable = R.drawable.mb_image_conversation_flagged
    private var conversationRepliedDrawable = R.drawable.mb_image_reply

    fun setConversationStatusImage(conversationStatusImage: Int) {
        this.conversationStatusImage = conversationStatusImage
    }

    fun setConversationUnreadDrawable(conversationUnreadDrawable: Int) {
        this.conversationUnreadDrawable = conversationUnreadDrawable
    }

    /**
     * Setter calls made after this point do not affect styles that were already built.
     */
    fun build(): MessageBoxConversationStatusStyle {
        return MessageBoxConversationStatusStyle(
                conversationStatusImage,
                conversationUnreadBadge,
                conversationUnreadDrawable,
                conversationFlaggedDrawable,
                conversationRepliedDrawable
        )
    }
}
