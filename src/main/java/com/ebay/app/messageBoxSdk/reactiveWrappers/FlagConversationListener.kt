/*
 * Bridges the flag request's callback to a CompletableObserver, completing on success and failing
 * on an API error unless already disposed.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.models.Conversation
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class FlagConversationListener(private val observer: CompletableObserver) : ConversationRepository.ConversationCallback, Disposable {
    private val disposed = AtomicBoolean()

    /**
     * The returned conversation and message count are ignored; success only signals completion.
     */
    override fun onSuccess(conversation: Conversation?, newMessages: Int) {
        if (!isDisposed) {
            observer.onComplete()
        }
    }

    /**
     * compareAndSet from false to true leaves the flag set after the first dispose; later calls
     * change nothing.
     */
    override fun dispose() {
        disposed.compareAndSet(false, true)
    }

    override fun isDisposed() = disposed.get()

    /**
     * A null error code still fails the Completable, using a generic throwable in place of the
     * code's own.
     */
    override fun onApiError(errorCode: ApiErrorCode?) {
        if (!isDisposed) {
            val error: Throwable = errorCode?.toThrowable() ?: Throwable("Unknown Error!")
            observer.onError(error)
        }
    }
}
