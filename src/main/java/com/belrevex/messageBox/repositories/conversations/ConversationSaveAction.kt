/*
 * Writes one conversation through the repository's conversation DAO when run.
 */
package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation
import io.reactivex.functions.Action

internal class ConversationSaveAction(private val repository: MessageBoxConversationRepository, private val conversation: Conversation) : Action {

    override fun run() {
        // Blocks the calling thread; a thrown exception fails the wrapping Completable.
        repository.database.conversationDao().insert(conversation)
    }
}
