package com.belrevex.messageBox.repositories

import io.reactivex.Maybe

/**
 * Keeps the unsent text of each conversation.
 */
interface MessageDraftPersister {
    fun load(conversationId: String): Maybe<String>
    fun save(text: String)
}
