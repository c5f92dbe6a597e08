/*
 * Adapts the callbacks of a MessageBoxHandlers instance to the conversation service. Each method
 * forwards to one handler, sometimes reshaping the argument or the result first.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDescriptor
import com.belrevex.messageBox.models.ConversationListRequest
import com.belrevex.messageBox.models.MessageDescriptor
import com.belrevex.messageBox.models.MessageDescriptorBuilder
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

internal class MessageBoxHandlerImpl(private val handlers: MessageBoxHandlers) : MessageBoxHandler {
    override fun getConversation(conversationDescriptor: ConversationDescriptor): Maybe<Conversation> =
        handlers.conversationProvider(conversationDescriptor)

    override fun getConversationForMessage(messageDescriptor: MessageDescriptor): Maybe<Conversation> =
        handlers.loadMessageProvider(messageDescriptor)

    /**
     * Items that aren't conversations are dropped from the handler's list, and the rest keep their
     * order.
     */
    override fun getConversationList(conversationListDescriptor: ConversationListDescriptor): Single<List<Conversation>> =
        handlers.conversationListProvider(ConversationListRequest()).map { list -> list.filterIsInstance<Conversation>() }

    /**
     * The handler takes a message descriptor, so one is built whose only set field is the
     * conversation id.
     */
    override fun deleteConversation(conversationId: String): Completable =
        handlers.deleteConversationHandler(MessageDescriptorBuilder().apply { this.conversationId = conversationId }.build())

    override fun flagConversation(conversationId: String): Completable = handlers.flagConversationHandler(conversationId)

    override fun deleteMessage(messageDescriptor: MessageDescriptor): Completable = handlers.deleteConversationHandler(messageDescriptor)

    /**
     * Completes at once without calling any handler.
     */
    override fun markMessageRead(messageDescriptor: MessageDescriptor): Completable = Completable.complete()

    override fun updateConversation(conversationId: String): Completable = handlers.unflagHandler(conversationId)
}
