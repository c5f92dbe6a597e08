package com.belrevex.messageBox.models

import java.util.Date

/**
 * A row of the conversation list: the conversation, its unsent draft and its time label.
 */
data class ConversationViewModel(
    val conversation: Conversation,
    val draft: String = "",
    val timeStamp: String = "",
    val isActivated: Boolean = false
) : SortableMessage {
    override val sortByDate: Date
        get() = conversation.sortByDate
}
