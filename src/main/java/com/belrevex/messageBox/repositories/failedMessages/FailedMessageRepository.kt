package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.models.ChatMessage
import io.reactivex.Maybe

/**
 * Keeps the messages that could not be sent, per conversation, for a later retry.
 */
interface FailedMessageRepository {
    fun load(conversationId: String): Maybe<List<ChatMessage>>
    fun persist(message: ChatMessage)
    fun remove(message: ChatMessage)
}
