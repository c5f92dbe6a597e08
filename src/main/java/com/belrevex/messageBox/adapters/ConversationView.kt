package com.belrevex.messageBox.adapters

import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.Conversation

/**
 * What shows the messages of the open conversation.
 */
interface ConversationView {
    fun setConversation(conversation: Conversation)
    fun submitMessages(items: List<ChatMessage>)
}
