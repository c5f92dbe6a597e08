package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.Conversation as Conversation2
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.functions.Predicate

class ConversationIdFilter(val conversationId: String) : Predicate<SortableMessage> {
    /**
     * Non-Conversation2 items are always rejected, whatever their identifier.
     */
    override fun test(it: SortableMessage) = it is Conversation2 && it.identifier == conversationId
}
