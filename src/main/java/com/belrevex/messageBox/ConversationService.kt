package com.belrevex.messageBox

import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDescriptor
import com.belrevex.messageBox.models.MessageDescriptor
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The backend of the message box, supplied by the app. getConversationForMessage sends the
 * described message and gives the conversation it is in.
 */
interface ConversationService {
    fun getConversation(conversationDescriptor: ConversationDescriptor): Maybe<Conversation>
    fun getConversationForMessage(messageDescriptor: MessageDescriptor): Maybe<Conversation>
    fun getConversationList(conversationListDescriptor: ConversationListDescriptor): Single<List<Conversation>>
    fun deleteConversation(conversationId: String): Completable
    fun flagConversation(conversationId: String): Completable
    fun deleteMessage(messageDescriptor: MessageDescriptor): Completable
    fun markMessageRead(messageDescriptor: MessageDescriptor): Completable
    fun updateConversation(conversationId: String): Completable
}
