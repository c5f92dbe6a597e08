/*
 * Passes each Conversation in a SortableMessage list to the repository's asynchronous persist,
 * which inserts only ids not yet stored.
 */
package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.functions.Action

internal class ConversationSaver(private val repository: MessageBoxConversationRepository, private val conversations: List<SortableMessage>) : Action {

    override fun run() {
        conversations.filterIsInstance<Conversation>().forEach {
            // Does not wait for the write to finish.
            repository.persistConversationAsync(it)
        }
    }
}
