/*
 * Adapts the repository's conversation list callbacks to a SingleObserver: only a loaded list or
 * an API error reaches the subscriber, and nothing is passed on after disposal.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class ConversationListListener(private val observer: SingleObserver<in ConversationList>) : ConversationRepository.ConversationListListener, Disposable {
    private val disposed: AtomicBoolean = AtomicBoolean()

    override fun onApiError(errorCode: ApiErrorCode?) {
        if (!isDisposed) {
            // A missing error code becomes an IllegalStateException, so the Single still fails.
            observer.onError(errorCode?.toThrowable() ?: IllegalStateException("Conversation list load failed"))
        }
    }

    /**
     * Change, update and add events are ignored, since the Single carries only the loaded list.
     */
    override fun onConversationChanged(conversation: Conversation?, list: ConversationList?) {}

    override fun onConversationUpdated(conversation: Conversation?, list: ConversationList?) {}

    override fun onConversationAdded(conversation: Conversation?, list: ConversationList?) {}

    override fun dispose() {
        disposed.compareAndSet(false, true)
    }

    override fun isDisposed(): Boolean = disposed.get()

    override fun onListLoaded(conversationList: ConversationList?) {
        // A null list sends nothing to the observer.
        if (!isDisposed && null != conversationList) {
            observer.onSuccess(conversationList)
        }
    }
}
