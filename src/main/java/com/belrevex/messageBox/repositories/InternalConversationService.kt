/*
 * Declares what the message box needs from the conversation service. The return type sets the
 * result: a Single always gives a value or an error, a Maybe may complete empty, and a Completable
 * only reports success or failure.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationDelivery
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDelivery
import com.belrevex.messageBox.models.ConversationListRequest
import com.belrevex.messageBox.models.MessageDescriptor
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The conversation service together with the conversations stored on the device.
 */
interface InternalConversationService {
    /**
     * Always ends in a list delivery or an error, never empty.
     */
    fun loadConversations(request: ConversationListRequest): Single<ConversationListDelivery>
    /**
     * May complete without a conversation.
     */
    fun loadConversation(descriptor: ConversationDescriptor): Maybe<ConversationDelivery>
    /**
     * Gives the conversation the message was sent to, or completes empty.
     */
    fun sendMessage(messageDescriptor: MessageDescriptor): Maybe<Conversation>
    fun flagConversation(conversationId: String): Completable
    fun markConversationAsRead(conversationId: String): Completable
    fun deleteConversation(conversationId: String): Completable
    /**
     * In DefaultInternalConversationService this does the same as deleteConversation.
     */
    fun removeConversation(conversationId: String): Completable
    fun markMessageAsRead(messageDescriptor: MessageDescriptor): Completable
    fun markMessageAsDelivered(messageDescriptor: MessageDescriptor): Completable
}
