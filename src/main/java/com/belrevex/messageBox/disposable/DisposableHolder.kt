/*
 * Default cleanup methods for an Rx CompositeDisposable owner. clear leaves the container
 * reusable, while dispose and disposeAll shut it permanently.
 */
package com.belrevex.messageBox.disposable

import io.reactivex.disposables.CompositeDisposable

interface DisposableHolder {
    val disposable: CompositeDisposable

    fun clearDisposables() {
        disposable.clear()
    }

    fun dispose() = disposeAll()

    fun disposeIfNeeded() {
        if (!disposable.isDisposed) disposeAll()
    }

    fun disposeAll() {
        disposable.dispose()
    }
}
