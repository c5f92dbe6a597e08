/*
 * Inserts one conversation when run, through the repository's persist completable.
 */
package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation
import io.reactivex.functions.Action

internal class ConversationDeleteAction(private val repository: MessageBoxConversationRepository, private val conversation: Conversation) : Action {

    override fun run() {
        // Subscribing starts the insert here; an error clears the conversation table instead.
        repository.persistCompletable(conversation)
            .subscribe()
    }
}
