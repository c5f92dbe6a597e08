/*
 * Sets the single lifecycle: a success value goes to handleSuccess and then the observer disposes,
 * and errors go to dispatchError, which classifies them and disposes.
 */
package com.ebay.core.networking.rx

import io.reactivex.observers.DisposableSingleObserver

abstract class SingleResultObserver<T> : DisposableSingleObserver<T>(), ErrorAwareObserver {
    final override fun onError(throwable: Throwable) {
        dispatchError(throwable)
    }

    final override fun onSuccess(value: T & Any) {
        handleSuccess(value)
        dispose()
    }

    protected abstract fun handleSuccess(value: T)
}
