package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation as Conversation2
import io.reactivex.functions.Consumer

/**
 * The constructor list holds the delivered conversations; accept gets the ones already stored.
 */
internal class PersistedConversationsConsumer(private val repository: MessageBoxConversationRepository, private val conversations: List<Conversation2>) : Consumer<List<Conversation2>> {

    override fun accept(persistedConversations: List<Conversation2>) {
        for (conversation in persistedConversations.filterIsInstance<Conversation2>()) {
            // A stored conversation whose id is not delivered is deleted. With an empty delivered
            // list, every stored one goes.
            if (repository.isNewConversation(conversations, conversation)) {
                repository.deleteConversationById(conversation.identifier)
            }
        }
    }
}
