/*
 * Resource IDs that style a conversation's status icon and unread badge, plus the drawables for
 * unread, flagged and replied states.
 */
package com.belrevex.messageBox.style

data class MessageBoxConversationStatusStyle internal constructor(
        val conversationStatusImage: Int,
        val conversationUnreadBadge: Int,
        val conversationUnreadDrawable: Int,
        val conversationFlaggedDrawable: Int,
        val conversationRepliedDrawable: Int
)
