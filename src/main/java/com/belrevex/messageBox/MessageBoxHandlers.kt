/*
 * Holds replaceable lambdas for loading conversation lists, conversations and messages, and for
 * flag, unflag, delete, block and report actions. createHandler wraps this holder in a
 * MessageBoxHandlerImpl.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListRequest
import com.belrevex.messageBox.models.MessageDescriptor
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class MessageBoxHandlers {
    /**
     * Each default returns without data: an empty list, a conversation from a default builder, or
     * an already completed action.
     */
    var conversationListProvider: (ConversationListRequest) -> Single<List<SortableMessage>> = {
        Single.just(emptyList())
    }
    var conversationProvider: (ConversationDescriptor) -> Maybe<Conversation> = { Maybe.just(ConversationBuilder().build()) }
    var flagConversationHandler: (String) -> Completable = { Completable.complete() }
    var deleteConversationHandler: (MessageDescriptor) -> Completable = { _ -> Completable.complete() }
    var blockUserHandler: (String) -> Completable = { _ -> Completable.complete() }
    var reportHandler: (MessageDescriptor) -> Completable = { _ -> Completable.complete() }
    var unflagHandler: (String) -> Completable = { Completable.complete() }
    /**
     * Unlike conversationProvider, this default completes empty rather than emitting a
     * conversation.
     */
    var loadMessageProvider: (MessageDescriptor) -> Maybe<Conversation> = { _ -> Maybe.empty() }

    fun createHandler(): MessageBoxHandler = MessageBoxHandlerImpl(this)
}
