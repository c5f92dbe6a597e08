package com.belrevex.messageBox.adapters

import com.belrevex.messageBox.models.SortableMessage

/**
 * What the conversation list presenter asks of the list.
 */
interface ConversationActionListener {
    fun openConversation(conversationId: String)
    fun injectList(conversation: List<SortableMessage>)
}
