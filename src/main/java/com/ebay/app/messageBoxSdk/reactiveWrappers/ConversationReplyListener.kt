/*
 * Bridges MessageBoxManager reply callbacks to a MaybeObserver of Conversation. A sent message
 * resolves to the stored conversation, or to an empty completion when none is found. API errors,
 * blocked messages and closed conversations become errors. Disposal only sets a flag that mutes
 * the observer; it does not stop a send already made.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.messageBox.MessageBoxManager
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.conversations.ConversationStore
import com.belrevex.messageBox.MessageBox
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class ConversationReplyListener(
    private val observer: MaybeObserver<in Conversation>,
    private val conversationRepository: ConversationStore = ConversationRepository.getInstance()
) : MessageBoxManager.ReplyListener, Disposable {

    private val disposed: AtomicBoolean = AtomicBoolean()

    override fun onMessageSent(chatMessage: MBChatMessage?, conversationID: String?) {
        if (!isDisposed) {
            // The conversation is looked up by the id the callback reports. If none is found, the
            // Maybe completes empty rather than failing.
            val conversation = conversationRepository.getConversation(conversationID)
            if (conversation != null) {
                observer.onSuccess(conversation)
            } else {
                observer.onComplete()
            }
        }
    }

    override fun onError(apiError: ApiError) {
        if (!isDisposed) {
            // The error code supplies the Throwable through its own toThrowable.
            val errorToThrow = apiError.errorCode.toThrowable()
            observer.onError(errorToThrow)
        }
    }

    /**
     * A blocked message is reported as a Throwable with no detail. The conversation id is passed
     * to showMessageBlocked even if the observer has disposed.
     */
    override fun onMessageBlocked(chatMessage: MBChatMessage?, conversationId: String?) {
        if (!isDisposed) {
            observer.onError(Throwable())
        }
        if (conversationId != null) {
            MessageBox.instance.showMessageBlocked(conversationId)
        }
    }

    override fun onConversationClosed(chatMessage: MBChatMessage?, conversationId: String?, sellerName: String?) {
        if (!isDisposed) {
            // Handled like a blocked message: a bare Throwable, then showMessageBlocked for a
            // non-null id.
            observer.onError(Throwable())
        }
        if (conversationId != null) {
            MessageBox.instance.showMessageBlocked(conversationId)
        }
    }

    override fun dispose() {
        // Only sets the flag that each callback checks, so replies after disposal reach no one.
        disposed.compareAndSet(false, true)
    }

    override fun isDisposed() = disposed.get()
}
