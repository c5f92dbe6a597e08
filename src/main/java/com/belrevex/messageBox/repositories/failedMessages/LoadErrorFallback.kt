package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.ConversationAdMessage
import io.reactivex.functions.Function

/**
 * Turns the stored failed texts back into failed messages.
 */
internal class LoadErrorFallback : Function<List<ConversationAdMessage>, List<ChatMessage>> {
    override fun apply(stored: List<ConversationAdMessage>): List<ChatMessage> = stored.map { it.toFailedMessage() }
}
