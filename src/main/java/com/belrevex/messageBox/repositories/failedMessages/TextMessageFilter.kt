package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import io.reactivex.functions.Predicate

/**
 * Failed messages are kept only for a conversation that exists on the server.
 */
internal class TextMessageFilter : Predicate<CurrentConversationSupplier> {
    override fun test(supplier: CurrentConversationSupplier): Boolean {
        val conversationId = supplier.getCurrentConversationId()
        return conversationId.isNotBlank() && conversationId != "pending_conversation"
    }
}
