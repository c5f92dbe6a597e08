package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.ConversationDescriptor
import io.reactivex.functions.Predicate

/**
 * make sure we do not deliver any pending conversations
 */
object NonPendingConversationFilter : Predicate<ConversationDescriptor> {
    /**
     * Descriptors carrying the placeholder id "pending_conversation" are dropped. Every other id
     * passes.
     */
    override fun test(it: ConversationDescriptor) = it.conversationId != "pending_conversation"
}
