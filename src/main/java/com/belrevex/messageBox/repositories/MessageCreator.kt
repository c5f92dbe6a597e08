/*
 * Builds the user's outgoing messages and moves them through their states in
 * ConversationRepository. send puts a PENDING message into the conversation, adding it or swapping
 * it in for another one. createConversations then sends it through InternalConversationService on
 * the io scheduler, with the results handled on the main thread. A returned conversation marks the
 * message SENT and becomes the current conversation, an empty result only marks it SENT, and an
 * error marks it FAILED and persists it. A photo is first shown as an UploadingImageMessage, is
 * then uploaded, and is finally sent as text that replaces that placeholder.
 */
package com.belrevex.messageBox.repositories

import android.net.Uri
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationDescriptorBuilder
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.ConversationMessageBuilder
import com.belrevex.messageBox.models.MessageDescriptorBuilder
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.models.UploadingImageMessage
import com.belrevex.messageBox.network.ebayPictureService.EbayPictureService
import com.belrevex.messageBox.repositories.failedMessages.FailedMessageRepository
import com.belrevex.messageBox.repositories.failedMessages.FailedMessageRepositoryFactory
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sends messages to the open conversation. A message shows at once as pending; once sent, the
 * conversation from the service replaces it; a failed one stays, marked failed, for a retry.
 */
class MessageCreator internal constructor(
    private val repository: ConversationRepository = ConversationRepository.instance,
    private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.instance,
    private val internalConversationService: InternalConversationService =
        DefaultInternalConversationService(MessageBox.instance.messageBoxProvider.conversationService),
    private val failedMessageRepository: FailedMessageRepository = FailedMessageRepositoryFactory.instance,
    private val pictureService: EbayPictureService = EbayPictureService.create()
) {

    /**
     * Same as sendText with no failed message.
     */
    fun sendMessage(text: String) = sendText(text)

    /**
     * A blank text is not sent. With a failed message, that message is sent again in its place.
     */
    fun sendText(text: String, failedMessage: ConversationMessage? = null) {
        // The failed copy is removed even when the text is blank and send returns early. If the
        // resend fails, onMessageFailed persists the new copy.
        failedMessage?.let { failedMessageRepository.remove(it) }
        // The failed message is passed as the one to replace, so the new pending message takes its
        // place in the list.
        send(text, failedMessage)
    }

    /**
     * Takes a ChatMessage to replace so that an UploadingImageMessage can be swapped out as well
     * as a failed text.
     */
    private fun send(text: String, replacing: ChatMessage?) {
        if (text.isBlank()) return
        // The id is read once and captured by the callbacks, so results update this conversation
        // even if another one becomes current in the meantime. createConversations reads the
        // supplier again on its own.
        val conversationId = currentConversationSupplier.getCurrentConversationId()
        val message = ConversationMessageBuilder().apply {
            this.text = text
            sender = MessageSender.ME
            state = State.PENDING
        }.build()
        if (replacing != null) {
            repository.replaceMessage(conversationId, replacing, message)
        } else {
            repository.addMessageInConversation(conversationId, message)
        }
        repository.register(message)
        // The three handlers are success with a conversation, error, and completion without a
        // value.
        createConversations(message)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onMessageSent(conversationId, message, it) },
                { onMessageFailed(conversationId, message) },
                { repository.replaceMessage(conversationId, message, message.copy(state = State.SENT)) }
            )
    }

    /**
     * Sends the message to the open conversation (or to the seller of its ad) and gives the
     * conversation as the service has it afterwards.
     */
    fun createConversations(message: ConversationMessage): Maybe<Conversation> {
        // The conversation and its id are read from the supplier when this runs, not taken from
        // the id send captured.
        val conversation = currentConversationSupplier.currentConversation
        val descriptor = MessageDescriptorBuilder().apply {
            conversationId = currentConversationSupplier.getCurrentConversationId()
            messageText = message.text
            // Uses the identifier of the pending message, the same message that the callbacks
            // later replace.
            messageId = message.identifier
            adId = conversation.ad.id
        }.build()
        return internalConversationService.sendMessage(descriptor)
    }

    /**
     * Uploads the photo, then sends its link after the prefix.
     */
    fun sendImageMessage(uri: Uri, messagePrefix: String) {
        // Captured so that a failed upload marks the placeholder in this conversation.
        val conversationId = currentConversationSupplier.getCurrentConversationId()
        val uploading = UploadingImageMessage(uri, messagePrefix)
        repository.addMessageInConversation(conversationId, uploading)
        pictureService.upload(uri)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url ->
                send("$messagePrefix: $url", uploading)
            }, {
                // On an upload failure the placeholder stays, marked FAILED, and nothing is
                // written to FailedMessageRepository.
                repository.replaceMessage(conversationId, uploading, uploading.copy(state = State.FAILED))
            })
    }

    private fun onMessageSent(conversationId: String, message: ConversationMessage, conversation: Conversation) {
        repository.replaceMessage(conversationId, message, message.copy(state = State.SENT))
        // Later sends use the conversation id that the service returned.
        currentConversationSupplier.setConversationId(conversation.identifier)
        // Updates the conversation under the returned id and ad, using the service's copy.
        repository.updateConversation(
            ConversationDescriptorBuilder().apply {
                this.conversationId = conversation.identifier
                conversationAd = conversation.ad
            }.build(),
            conversation
        )
    }

    private fun onMessageFailed(conversationId: String, message: ChatMessage) {
        // The cast holds because send only ever passes its ConversationMessage here, even though
        // the parameter type is wider.
        val failed = (message as ConversationMessage).copy(state = State.FAILED)
        repository.replaceMessage(conversationId, message, failed)
        // Persisted after the replace, so the stored copy already has the FAILED state.
        failedMessageRepository.persist(failed)
    }

    companion object {
        /**
         * One shared creator, built on first access with all the default collaborators.
         */
        val instance: MessageCreator by lazy { MessageCreator() }
    }
}
