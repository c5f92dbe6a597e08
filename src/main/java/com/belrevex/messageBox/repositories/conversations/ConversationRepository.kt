/*
 * Declares conversation storage: saving one or many, reading one by descriptor or all, and
 * deleting stored conversations missing from a delivered list.
 */
package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationDelivery
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDelivery
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface ConversationRepository {

    fun saveConversation(conversation: Conversation): Completable

    /**
     * Only the Conversation entries of the list are stored; other SortableMessage types are
     * skipped.
     */
    fun saveConversations(conversations: List<SortableMessage>): Completable

    /**
     * Returns a Maybe, so a lookup can end empty without an error.
     */
    fun getConversationDetails(conversationDescriptor: ConversationDescriptor): Maybe<ConversationDelivery>

    fun getAllConversations(): Single<ConversationListDelivery>

    /**
     * Returns nothing, so callers cannot wait for or observe the removal.
     */
    fun removeStaleConversations(sortableConversations: List<SortableMessage>)
}
