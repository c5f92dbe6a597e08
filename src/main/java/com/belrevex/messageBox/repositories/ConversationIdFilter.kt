/*
 * Rx predicate that passes only Conversation items whose identifier matches the id string given at
 * construction.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.functions.Predicate

/**
 * The comparison is exact string equality, so any case or whitespace difference rejects the item.
 */
class ConversationIdFilter(val conversationId: String) : Predicate<SortableMessage> {
    /**
     * Non-Conversation items are always rejected, whatever their identifier.
     */
    override fun test(it: SortableMessage) = it is Conversation && it.identifier == conversationId
}
