/*
 * Implements InternalConversationService on top of ConversationService, calling the service first
 * for every operation. Successful list and single-conversation loads are also written to the
 * stored conversations, and those saves run on their own with empty handlers. Only
 * loadConversations reads the store, and only after the service call has failed. Flag, read and
 * delete calls go straight to the service, and marking a message delivered does nothing.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.ConversationService
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationDelivery
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDelivery
import com.belrevex.messageBox.models.ConversationListDescriptor
import com.belrevex.messageBox.models.ConversationListRequest
import com.belrevex.messageBox.models.MessageDescriptor
import com.belrevex.messageBox.models.MessageDescriptorBuilder
import com.belrevex.messageBox.repositories.conversations.MessageBoxConversationRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import com.belrevex.messageBox.repositories.conversations.ConversationRepository as StoredConversations

/**
 * Loads from the conversation service and keeps a copy on the device. When the list can't be
 * loaded, the stored list is shown if there is one.
 */
class DefaultInternalConversationService(
    private val conversationApi: ConversationService,
    private val storedConversations: StoredConversations = MessageBoxConversationRepository()
) : InternalConversationService {

    /**
     * The request argument is not read, and the service is always asked with a new
     * ConversationListDescriptor.
     */
    override fun loadConversations(request: ConversationListRequest): Single<ConversationListDelivery> =
        conversationApi.getConversationList(ConversationListDescriptor())
            .map { ConversationListDelivery.ofNetwork(it) }
            .doOnSuccess {
                // Called with the same list that is saved on the next line, before the save
                // starts.
                storedConversations.removeStaleConversations(it.conversationsList)
                // The save is started here and not chained into the returned Single, so
                // subscribers get the delivery without waiting for it, and a failed save is
                // dropped by the empty error handler.
                storedConversations.saveConversations(it.conversationsList).subscribe({ }, { })
            }
            .onErrorResumeNext { error: Throwable ->
                storedConversations.getAllConversations().flatMap {
                    // An empty store passes on the original service error rather than an empty
                    // list. For example, a network failure with zero stored conversations still
                    // ends in that network error.
                    if (it.conversationsList.isEmpty()) Single.error(error) else Single.just(it)
                }
            }

    /**
     * When the service completes without a conversation, map and doOnSuccess do not run, so
     * nothing is saved and the Maybe completes empty.
     */
    override fun loadConversation(descriptor: ConversationDescriptor): Maybe<ConversationDelivery> =
        conversationApi.getConversation(descriptor)
            .map { ConversationDelivery.ofNetwork(it) }
            .doOnSuccess { storedConversations.saveConversation(it.conversation).subscribe({ }, { }) }

    override fun sendMessage(messageDescriptor: MessageDescriptor): Maybe<Conversation> =
        conversationApi.getConversationForMessage(messageDescriptor)

    override fun flagConversation(conversationId: String): Completable = conversationApi.flagConversation(conversationId)

    /**
     * Builds a descriptor with only the conversation id set, so a whole conversation is marked
     * read through the same service call used for a single message.
     */
    override fun markConversationAsRead(conversationId: String): Completable =
        conversationApi.markMessageRead(MessageDescriptorBuilder().apply { this.conversationId = conversationId }.build())

    override fun deleteConversation(conversationId: String): Completable = conversationApi.deleteConversation(conversationId)

    /**
     * Returns the same Completable as deleteConversation, which goes only to the service.
     */
    override fun removeConversation(conversationId: String): Completable = deleteConversation(conversationId)

    override fun markMessageAsRead(messageDescriptor: MessageDescriptor): Completable = conversationApi.markMessageRead(messageDescriptor)

    /**
     * Completes at once without calling the service.
     */
    override fun markMessageAsDelivered(messageDescriptor: MessageDescriptor): Completable = Completable.complete()
}
