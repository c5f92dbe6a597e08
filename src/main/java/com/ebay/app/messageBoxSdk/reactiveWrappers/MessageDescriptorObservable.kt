/*
 * Sends a message to the conversation id already in the descriptor and emits the result as a
 * Maybe. No conversation lookup or creation happens, and ConversationReplyListener delivers the
 * reply.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.messageBox.MessageBoxManager
import com.ebay.app.messageBox.models.Conversation
import com.belrevex.messageBox.models.MessageDescriptor
import io.reactivex.Maybe
import io.reactivex.MaybeObserver

internal class MessageDescriptorObservable(private val messageDescriptor: MessageDescriptor) : Maybe<Conversation>() {

    private lateinit var listener: ConversationReplyListener

    override fun subscribeActual(observer: MaybeObserver<in Conversation>) {
        listener = ConversationReplyListener(observer)
        observer.onSubscribe(listener)
        MessageBoxManager().sendMessageById(messageDescriptor.conversationId, messageDescriptor.adId, messageDescriptor.messageText, listener)
    }

}
