/*
 * Turns the repository's single-conversation callback into one SingleObserver signal, ignoring
 * callbacks after disposal.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.models.Conversation
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class ConversationListener(private val observer: SingleObserver<in Conversation>): Disposable, ConversationRepository.ConversationCallback {
    private val disposed = AtomicBoolean()

    /**
     * newMessages is ignored; a null conversation fails the Single instead of succeeding, because
     * RxJava Singles cannot emit null.
     */
    override fun onSuccess(conversation: Conversation?, newMessages: Int) {
        if (!isDisposed) {
            if (conversation != null) {
                observer.onSuccess(conversation)
            } else {
                observer.onError(Throwable("Null conversation"))
            }
        }
    }

    /**
     * compareAndSet makes repeated dispose calls harmless; the flag never returns to false.
     */
    override fun dispose() {
        disposed.compareAndSet(false, true)
    }

    override fun isDisposed(): Boolean = disposed.get()

    /**
     * Without an error code, the Single fails with a generic throwable.
     */
    override fun onApiError(errorCode: ApiErrorCode?) {
        if (!isDisposed) {
            val error: Throwable = errorCode?.toThrowable() ?: Throwable("Unknown Error!")
            observer.onError(error)
        }
    }
}
