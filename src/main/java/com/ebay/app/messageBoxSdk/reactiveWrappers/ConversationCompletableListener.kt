/*
 * Bridges the repository's delete callback to a CompletableObserver, dropping every callback once
 * disposed.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class ConversationCompletableListener(private val observer: CompletableObserver) : ConversationRepository.DeleteCallback, Disposable {
    private val disposed = AtomicBoolean()

    /**
     * A null error code still fails the Completable, with a generic throwable.
     */
    override fun onApiError(errorCode: ApiErrorCode?) {
        if (!isDisposed) {
            val error: Throwable = errorCode?.toThrowable() ?: Throwable("Unknown Error!")
            observer.onError(error)
        }
    }

    /**
     * compareAndSet keeps dispose idempotent; repeated calls leave the flag true.
     */
    override fun dispose() {
        disposed.compareAndSet(false, true)
    }

    override fun isDisposed() = disposed.get()

    /**
     * Any change report counts as success; both arguments are ignored, including nulls.
     */
    override fun onConversationChanged(conversation: Conversation?, conversationList: ConversationList?) {
        if (!isDisposed) {
            observer.onComplete()
        }
    }
}
