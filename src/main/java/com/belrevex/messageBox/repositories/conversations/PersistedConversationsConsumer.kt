/*
 * Deletes each stored conversation missing by id from the delivered list, with its draft and
 * failed messages.
 */
package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation
import io.reactivex.functions.Consumer

internal class PersistedConversationsConsumer(private val repository: MessageBoxConversationRepository, private val conversations: List<Conversation>) : Consumer<List<Conversation>> {

    override fun accept(persistedConversations: List<Conversation>) {
        for (conversation in persistedConversations.filterIsInstance<Conversation>()) {
            // True when no delivered entry shares the id: delivered a,b with stored a,c deletes c;
            // an empty delivered list deletes all.
            if (repository.isNewConversation(conversations, conversation)) {
                repository.deleteConversationById(conversation.identifier)
            }
        }
    }
}
