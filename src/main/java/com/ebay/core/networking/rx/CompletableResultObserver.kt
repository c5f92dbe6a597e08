/*
 * Sets the completable lifecycle: completion runs the subclass hook and then disposes, and errors
 * go to dispatchError, which classifies them and disposes.
 */
package com.ebay.core.networking.rx

import io.reactivex.observers.DisposableCompletableObserver

abstract class CompletableResultObserver : DisposableCompletableObserver(), ErrorAwareObserver {
    final override fun onComplete() {
        runOnComplete()
        dispose()
    }

    final override fun onError(throwable: Throwable) {
        dispatchError(throwable)
    }

    protected abstract fun runOnComplete()
}
