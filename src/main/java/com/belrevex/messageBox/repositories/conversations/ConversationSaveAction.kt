package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation as Conversation2
import io.reactivex.functions.Action

/**
 * Writes the conversation on whatever thread subscribes to the Completable.
 */
internal class ConversationSaveAction(private val repository: MessageBoxConversationRepository, private val conversation: Conversation2) : Action {

    override fun run() {
        repository.database.conversationDao().insert(conversation)
    }
}
